/*
 * Adds nothing to the platform AsyncTask; the params, progress and result types pass straight
 * through.
 */
package com.cydetia.mobile.android.framework.handler;

public abstract class AsyncTask<P, Pr, R> extends android.os.AsyncTask<P, Pr, R> {
}
