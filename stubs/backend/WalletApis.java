/*
 * Part of the stand-in for the app's own back end (see Backend): the calls of part user-wallet.
 */
package backend;

class WalletApis {
    static void register() {
    }
}
