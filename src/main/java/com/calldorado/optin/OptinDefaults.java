/*
 * Static init hook whose body is empty, so calls have no effect.
 */
package com.calldorado.optin;

import android.content.Context;

public abstract class OptinDefaults {

	public static void init(Context context){
	}
}
