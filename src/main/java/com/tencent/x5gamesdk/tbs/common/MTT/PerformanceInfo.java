/*
 * Collects timing figures for six stages, A to F, along with session id, page name, tag, flag,
 * stage name, detail and six int counters, and moves them at tags 0 to 17. Each getAvgCost method
 * divides a private running total by its private count and stores the result in the public average
 * field, and that field is what gets written at tags 4 to 9. The read and write methods never
 * touch the totals or counts.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public class PerformanceInfo extends g {
	public String pageName = "";
	/**
	 * These averages are both written out and overwritten by the getters whenever their count is
	 * positive. A value read from a stream therefore lasts only until a getter runs with a nonzero
	 * count.
	 */
	public int avgCostA;
	public int avgCostB;
	public int avgCostC;
	public int avgCostD;
	public int avgCostE;
	public int avgCostF;
	public String stageName;
	private long totalCostA;
	private long countA;
	private long totalCostB;
	private long countB;
	private long totalCostC;
	private long countC;
	private long totalCostD;
	private long countD;
	private long totalCostE;
	private long countE;
	private long totalCostF;
	private long countF;
	public String sessionId = "";
	public String tag = "";
	public byte flag;
	public String detail;
	/**
	 * countA2 to countF2 are separate from the private countA to countF used for averaging. Only
	 * these int counters go to tags 12 to 17.
	 */
	public int countA2;
	public int countB2;
	public int countC2;
	public int countD2;
	public int countE2;
	public int countF2;

	public PerformanceInfo() {
	}

	/**
	 * When countA is zero the division is skipped and the last stored average is returned, which
	 * is 0 at the start. For example, totalCostA 1050 over countA 4 gives 262, because integer
	 * division drops the remainder.
	 */
	public int getAvgCostA() {
		if (this.countA > 0L) {
			this.avgCostA = (int) (this.totalCostA / this.countA);
		}

		return this.avgCostA;
	}

	@Override
	public void a(e jceInputStream) {
		// All eighteen tags pass false, unlike most sibling classes, and each call is given the
		// field's current value.
		this.sessionId = jceInputStream.a(this.sessionId, 0, false);
		this.pageName = jceInputStream.a(this.pageName, 1, false);
		this.tag = jceInputStream.a(this.tag, 2, false);
		this.flag = jceInputStream.a(this.flag, 3, false);
		this.avgCostA = jceInputStream.a(this.avgCostA, 4, false);
		this.avgCostB = jceInputStream.a(this.avgCostB, 5, false);
		this.avgCostC = jceInputStream.a(this.avgCostC, 6, false);
		this.avgCostD = jceInputStream.a(this.avgCostD, 7, false);
		this.avgCostE = jceInputStream.a(this.avgCostE, 8, false);
		this.avgCostF = jceInputStream.a(this.avgCostF, 9, false);
		this.stageName = jceInputStream.a(this.stageName, 10, false);
		this.detail = jceInputStream.a(this.detail, 11, false);
		this.countA2 = jceInputStream.a(this.countA2, 12, false);
		this.countB2 = jceInputStream.a(this.countB2, 13, false);
		this.countC2 = jceInputStream.a(this.countC2, 14, false);
		this.countD2 = jceInputStream.a(this.countD2, 15, false);
		this.countE2 = jceInputStream.a(this.countE2, 16, false);
		this.countF2 = jceInputStream.a(this.countF2, 17, false);
	}

	@Override
	public void a(f jceOutputStream) {
		if (this.sessionId != null) {
			jceOutputStream.a(this.sessionId, 0);
		}

		if (this.pageName != null) {
			jceOutputStream.a(this.pageName, 1);
		}

		if (this.tag != null) {
			jceOutputStream.a(this.tag, 2);
		}

		// flag is the only field this method writes through b rather than a. Numeric fields are
		// written unconditionally, while the strings at tags 0, 1, 2, 10 and 11 are skipped when
		// null.
		jceOutputStream.b(this.flag, 3);
		jceOutputStream.a(this.avgCostA, 4);
		jceOutputStream.a(this.avgCostB, 5);
		jceOutputStream.a(this.avgCostC, 6);
		jceOutputStream.a(this.avgCostD, 7);
		jceOutputStream.a(this.avgCostE, 8);
		jceOutputStream.a(this.avgCostF, 9);
		if (this.stageName != null) {
			jceOutputStream.a(this.stageName, 10);
		}

		if (this.detail != null) {
			jceOutputStream.a(this.detail, 11);
		}

		jceOutputStream.a(this.countA2, 12);
		jceOutputStream.a(this.countB2, 13);
		jceOutputStream.a(this.countC2, 14);
		jceOutputStream.a(this.countD2, 15);
		jceOutputStream.a(this.countE2, 16);
		jceOutputStream.a(this.countF2, 17);
	}

	public int getAvgCostB() {
		if (this.countB > 0L) {
			this.avgCostB = (int) (this.totalCostB / this.countB);
		}

		return this.avgCostB;
	}

	public int getAvgCostC() {
		if (this.countC > 0L) {
			this.avgCostC = (int) (this.totalCostC / this.countC);
		}

		return this.avgCostC;
	}

	public int getAvgCostD() {
		if (this.countD > 0L) {
			this.avgCostD = (int) (this.totalCostD / this.countD);
		}

		return this.avgCostD;
	}

	public int getAvgCostE() {
		if (this.countE > 0L) {
			this.avgCostE = (int) (this.totalCostE / this.countE);
		}

		return this.avgCostE;
	}

	/**
	 * Unlike A to E, the total is multiplied by 1000 before dividing. For example, totalCostF 7
	 * over countF 2 gives 3500 rather than 3.
	 */
	public int getAvgCostF() {
		if (this.countF > 0L) {
			this.avgCostF = (int) (this.totalCostF * 1000L / this.countF);
		}

		return this.avgCostF;
	}

	/**
	 * Refreshes all six averages in order A to F. Call it before the write method so that tags 4
	 * to 9 carry current values.
	 */
	public void updateAverages() {
		this.getAvgCostA();
		this.getAvgCostB();
		this.getAvgCostC();
		this.getAvgCostD();
		this.getAvgCostE();
		this.getAvgCostF();
	}
}
