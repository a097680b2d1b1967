/*
 * Supplies the service API root as the base URL for Retrofit.
 */
package com.evvenix.support.component.retrofit;

import com.evvenix.base.URLHelper;

public class ServiceHttpMethods extends BaseHttpMethods {
  @Override
  String getBaseUrl() {
    return URLHelper.SERVER_API_URL;
  }
}
