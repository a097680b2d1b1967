package com.nius.bird.data;

/**
 * Stand-in for the settings of the "bird" quality-report SDK (an outside service, not served by
 * any registry): the endpoint its reports go to, which the app sets from its remote configuration.
 */
public class Constants {
    public static String SERVICE_ENDPOINT = "";
}
