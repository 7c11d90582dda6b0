/*
 * Holds one process-wide ImageLoader in a lazily created singleton. TextViewPlus copies its
 * imgLoader at construction, so it must be set before those views are created.
 */
package com.solrato.libs;

public class GlobalImageConfig {
    /*Singleton*/
    private GlobalImageConfig(){}

    ImageLoader imgLoader;
    public static GlobalImageConfig getInstance(){
        return InstanceHolder.INSTANCE;
    }
    private static class InstanceHolder{
        static GlobalImageConfig INSTANCE=new GlobalImageConfig();
    }
    public GlobalImageConfig setImgLoader(ImageLoader imgLoader) {
        this.imgLoader = imgLoader;
        return this;
    }

    public void reset(){

    }
}
