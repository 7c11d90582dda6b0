/*
 * Wraps a footer view so the layout can drive it through one interface. When the view implements
 * RefreshInternal, it gets a dynamic RefreshKernel proxy instead of the real kernel. The proxy
 * first records three kernel methods while no kernel is stored. After that it reroutes those three
 * to b(int), d() and b(boolean) and forwards every other call unchanged. A plain view only has its
 * layout background colour passed to the kernel.
 */
package com.scwang.smartrefresh.layout.d;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class RefreshFooterWrapper extends RefreshInternalWrapper implements RefreshFooter,InvocationHandler {

    private RefreshKernel kernel;

    public RefreshFooterWrapper(View wrapper) {
        super(wrapper);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        if (view instanceof RefreshInternal) {
            RefreshKernel kernelProxy = (RefreshKernel) Proxy.newProxyInstance(
                    RefreshKernel.class.getClassLoader(),
                    new Class<?>[]{RefreshKernel.class},this);
            // While no kernel is set, these calls only record the proxied methods to redirect later
            kernelProxy.a(0);
            // Slots fill in call order, so a(0) became intMethod, this call becomes noArgMethod
            // and a(false) becomes boolMethod; a call is recorded only if it returns
            // RefreshKernel.
            kernelProxy.c();
            kernelProxy.a(false);
            // The kernel is stored only after the recording calls; stored earlier, those calls
            // would be forwarded and no slot would be filled.
            this.kernel = kernel;
            ((RefreshInternal) view).onInitialized(kernelProxy, height, maxDragHeight);
        } else {
            // A plain view gets no proxy and the kernel is not kept, so later proxy logic never
            // runs for it.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                kernel.b(((SmartRefreshLayout.LayoutParams) lp).backgroundColor);
            }
        }
    }

    @Override
    public boolean a(boolean noMoreData){
        if (view instanceof RefreshFooter) {
            return ((RefreshFooter)view).a(noMoreData);
        }
        // False when the wrapped view is not a footer.
        return false;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        // Before the kernel is stored, nothing is forwarded and the result stays null.
        if (kernel != null) {
            if (method.equals(intMethod)) {
                kernel.b((int) args[0]);
            } else if (method.equals(noArgMethod)) {
                kernel.d();
            } else if (method.equals(boolMethod)) {
                kernel.b((boolean) args[0]);
            } else {
                result = method.invoke(kernel, args);
            }
        }
        // Methods that return RefreshKernel hand back the proxy rather than the real kernel's
        // result, so chained calls keep passing through this handler.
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
