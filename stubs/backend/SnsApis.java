/*
 * Part of the stand-in for the app's own back end (see Backend): the calls of part sns.
 */
package backend;

class SnsApis {
    static void register() {
    }
}
