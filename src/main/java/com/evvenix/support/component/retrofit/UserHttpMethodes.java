/*
 * Supplies the user API root as the base URL for Retrofit.
 */
package com.evvenix.support.component.retrofit;

import com.evvenix.base.URLHelper;

public class UserHttpMethodes extends BaseHttpMethods {

  @Override
  String getBaseUrl() {
    return URLHelper.USER_API_URL;
  }
}
