/*
 * Wraps a header view the same way the footer wrapper does. A RefreshInternal view receives a
 * RefreshKernel proxy with this class as its handler. A plain view only has the backgroundColor
 * from its SmartRefreshLayout.LayoutParams passed to kernel.a(int). The recording calls below fill
 * the slots in order: b(0) fills intMethod, d() fills noArgMethod and b(false) fills boolMethod.
 */
package com.scwang.smartrefresh.layout.d;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Header counterpart of RefreshFooterWrapper: the proxy sends the recorded b(int), d() and
 * b(boolean) to a(int), c() and a(boolean).
 */
public class RefreshHeaderWrapper extends RefreshInternalWrapper implements RefreshHeader,InvocationHandler {

    private RefreshKernel kernel;

    public RefreshHeaderWrapper(View wrapper) {
        super(wrapper);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        if (view instanceof RefreshInternal) {
            RefreshKernel kernelProxy = (RefreshKernel) Proxy.newProxyInstance(
                    RefreshKernel.class.getClassLoader(),
                    new Class<?>[]{RefreshKernel.class},this);
            // While no kernel is set, these calls only record the proxied methods to redirect later
            kernelProxy.b(0);
            kernelProxy.d();
            kernelProxy.b(false);
            // The kernel must stay null until the three recording calls are done, or they would be
            // forwarded instead of recorded.
            this.kernel = kernel;
            ((RefreshInternal) view).onInitialized(kernelProxy, height, maxDragHeight);
        } else {
            // No proxy is built here and the kernel is not kept, so invoke is never used for a
            // plain view.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                kernel.a(((SmartRefreshLayout.LayoutParams) lp).backgroundColor);
            }
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        if (kernel != null) {
            if (method.equals(intMethod)) {
                kernel.a((int) args[0]);
            } else if (method.equals(noArgMethod)) {
                kernel.c();
            } else if (method.equals(boolMethod)) {
                kernel.a((boolean) args[0]);
            } else {
                // Every kernel method other than the three recorded ones reaches the real kernel
                // with unchanged arguments.
                result = method.invoke(kernel, args);
            }
        }
        // Any RefreshKernel-returning call, recorded or not, returns the proxy, so chained calls
        // stay redirected. Recording happens only while no kernel is stored.
        if (method.getReturnType().equals(RefreshKernel.class)) {
            if (kernel == null && RefreshKernel.class.equals(method.getDeclaringClass())) {
                if (intMethod == null)
                    intMethod = method;
                else if (noArgMethod == null)
                    noArgMethod = method;
                else if (boolMethod == null)
                    boolMethod = method;
            }
            return proxy;
        }
        return result;
    }

    private Method intMethod;
    private Method noArgMethod;
    private Method boolMethod;

}
