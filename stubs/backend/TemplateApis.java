/*
 * Part of the stand-in for the app's own back end (see Backend): the calls of parts templates-ads and core.
 */
package backend;

class TemplateApis {
    static void register() {
    }
}
