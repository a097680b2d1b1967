/*
 * Part of the stand-in for the app's own back end (see Backend): the calls of part poe.
 */
package backend;

class PoeApis {
    static void register() {
    }
}
