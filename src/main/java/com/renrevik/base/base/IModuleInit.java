/*
 * Contract for a module's two startup hooks, each receiving the Application and returning a
 * boolean.
 */
package com.renrevik.base.base;

import android.app.Application;

public interface IModuleInit {

    boolean onInitAhead(Application application);

    boolean onInitLow(Application context);

}
