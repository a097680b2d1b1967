/*
 * Part of the stand-in for the app's own back end (see Backend): the calls of the game centre and the H5 game player.
 */
package backend;

class GameApis {
    static void register() {
    }
}
