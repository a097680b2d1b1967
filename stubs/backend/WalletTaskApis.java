/*
 * Part of the stand-in for the app's own back end (see Backend): part user-wallet.
 */
package backend;

class WalletTaskApis {
    static void register() {
    }
}
