/*
 * Part of the stand-in for the app's own back end (see Backend and SnsApis): the calls of part sns for People.
 */
package backend;

class SnsPeopleApis {
    static void register() {
    }
}
