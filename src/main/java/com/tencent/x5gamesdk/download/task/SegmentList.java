package com.tencent.x5gamesdk.download.task;

import java.util.ArrayList;

/** The segments of a {@link DownloadTask2}, in file order. */
public class SegmentList extends ArrayList<Segment> {
}
