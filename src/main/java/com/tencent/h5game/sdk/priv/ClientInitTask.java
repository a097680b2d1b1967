/*
 * Runnable that calls the client's connectService, so connecting runs on another thread.
 */
package com.tencent.h5game.sdk.priv;

class ClientInitTask implements Runnable {
    final TbsGameServiceClient client;


    ClientInitTask(TbsGameServiceClient owner) {
        client = owner;
    }

    @Override
    public void run() {
        client.connectService();
    }
}
