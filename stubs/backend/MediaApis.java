/*
 * Part of the stand-in for the app's own back end (see Backend): the calls of part media.
 */
package backend;

class MediaApis {
    static void register() {
    }
}
