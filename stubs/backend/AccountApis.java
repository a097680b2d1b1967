/*
 * Part of the stand-in for the app's own back end (see Backend): the calls of accounts (user.* of the sign-in screens).
 */
package backend;

class AccountApis {
    static void register() {
    }
}
