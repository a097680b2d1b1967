/*
 * Supplies the upload API root as the base URL for Retrofit.
 */
package com.evvenix.support.component.retrofit;

import com.evvenix.base.URLHelper;

public class UploadHttpMethods extends BaseHttpMethods {
  @Override
  String getBaseUrl() {
    return URLHelper.UPLOAD_API_URL;
  }
}
