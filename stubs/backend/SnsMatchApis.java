/*
 * Part of the stand-in for the app's own back end (see Backend and SnsApis): the calls of part sns for Match.
 */
package backend;

class SnsMatchApis {
    static void register() {
    }
}
