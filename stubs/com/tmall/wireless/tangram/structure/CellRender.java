// Stand-in for Tangram (tmall): marks cellInited/postBindView/postUnBindView methods of a view that does not
// implement ITangramViewLifeCycle; the engine calls them by reflection.
package com.tmall.wireless.tangram.structure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CellRender {
}
