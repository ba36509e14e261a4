/*
 * Route path constants naming the main, login and image display screens.
 */
package com.dalmetra.comm.comm;

public class ARouterPath {



    public final  static String PATH_MAIN="/app/main";
    public final static String PATH_LOGIN = "/app/login";

    public final  static String PATH_IMAGE_SHOW="/app/image_show";

}
