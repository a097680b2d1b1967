/*
 * Reports a reset guid to the server, at most once per day according to DailyResetChecker. On a
 * day when a report has already been sent, the guid is stored in settings as a failed report
 * instead. Otherwise a ReportResetGuidReq is filled with device and build identifiers plus the
 * guid bytes, wrapped in a "stat"/"reportResetGuid" WUPRequest tied to the loader, and passed to
 * WupRequestChecker.
 */
package com.tencent.x5gamesdk.tbs.common.guid;

import com.tencent.x5gamesdk.common.utils.BytesUtils;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.tbs.common.MTT.ReportResetGuidReq;
import com.tencent.x5gamesdk.tbs.common.config2.TbsPublicSettings;
import com.tencent.x5gamesdk.tbs.common.device.AndroidVersion;
import com.tencent.x5gamesdk.tbs.common.wup.WUPRequest;
import com.tencent.x5gamesdk.tbs.common.wup.WupRequestChecker;

class ResetGuidReporter
  implements Runnable
{
  final GuidLoader guidLoader;
  final byte[] guidBytes;
  final boolean valid;

  ResetGuidReporter(GuidLoader loader, byte[] guid, boolean isValid)
  {
    this.guidLoader = loader;
    this.guidBytes = guid;
    this.valid = isValid;
  }

  @Override
  public void run()
  {
    // Report at most once a day; otherwise keep the guid for a later report
    if (!DailyResetChecker.getInstance().isNewDay())
    {
      LogUtils.debug("GuidLoader", "this is not a new day, save it to failed guid");
      // The guid is kept as a string so a later report can pick it up.
      TbsPublicSettings.getInstance(this.guidLoader.context).setReportFailedTbsGuid(BytesUtils.bytesToString(this.guidBytes));
      return;
    }
    LogUtils.debug("GuidLoader", "qb's guid is diffrent from tbs's, report to server");
    ReportResetGuidReq req = new ReportResetGuidReq();
    // An invalid guid gives resetType 1, and a valid one gives 0.
    req.resetType = !this.valid ? 1 : 0;
    req.qua2 = AndroidVersion.getQua2(this.guidLoader.context);
    req.qua1 = AndroidVersion.getQua1(this.guidLoader.context);
    req.model = AndroidVersion.getModel(this.guidLoader.context);
    req.manufacturer = AndroidVersion.getManufacturer(this.guidLoader.context);
    req.osVersion = AndroidVersion.getOsVersion(this.guidLoader.context);
    req.buildType = AndroidVersion.getBuildType();
    req.guid = this.guidBytes;
    req.extra = "";
    WUPRequest request = new WUPRequest("stat", "reportResetGuid", this.guidLoader);
    // The guid string is bound to the request so that whoever handles its result can tell which
    // guid was reported.
    request.setBindObject((Object) BytesUtils.bytesToString(this.guidBytes));
    request.put("req", req);
    WupRequestChecker.checkRequest(request);
  }
}
