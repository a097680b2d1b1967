/*
 * Callback that receives the model of an ad the user clicked.
 */
package com.ixlara.reader.ads;

import com.ixlara.reader.ads.model.ADModel;

public interface ADListener {

    void ADonClickListener(ADModel adModel);
}
