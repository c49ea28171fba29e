package app.api.client;

import d.c.e.j;

import g.k0.c_2;
import g.t;
import g.x;

import i.l;
import i.o;
import i.p;
import i.r;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Holds one shared HTTP client and the retrofit instance built on it. getInstance creates it
 * lazily, and create() returns ForumApi proxies over it.
 */
public class ApiClient {

    public static ApiClient instance;
    public x client;
    public p retrofit;

    public ApiClient() {

        // adding timeout
        x defaultClient = new x();
        x.b_2 builder = new x.b_2(defaultClient);
        // All three timeout fields get the same 60-second value, and the client is rebuilt from
        // this builder.
        builder.y = c_2.d("timeout", 60L, TimeUnit.SECONDS);
        builder.z = c_2.d("timeout", 60L, TimeUnit.SECONDS);
        builder.A = c_2.d("timeout", 60L, TimeUnit.SECONDS);
        client = new x(builder);

        // creates the retrofit object with client and Gson converter
        l platform = l.a;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        // The URL string is null-checked before parsing. A parse failure leaves baseUrl null and
        // is reported just below.
        r.b("https://forum.example/api/", "baseUrl == null");
        t baseUrl = null;
        try {
            t.a urlBuilder = new t.a();
            urlBuilder.e(null, "https://forum.example/api/");
            baseUrl = urlBuilder.b();
        } catch (IllegalArgumentException e) {
            // reported below as an illegal URL
        }
        if (baseUrl == null) {
            throw new IllegalArgumentException("Illegal URL: https://forum.example/api/");
        }
        r.b(baseUrl, "baseUrl == null");
        List<String> pathSegments = baseUrl.f;
        // The last path segment must be the empty string, which holds for ".../api/". Without the
        // trailing slash, construction fails here.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        x callFactory = client;
        r.b(callFactory, "client == null");
        r.b(callFactory, "factory == null");
        j gson = new j();
        i.s.a.a converterFactory = new i.s.a.a(gson);
        r.b(converterFactory, "factory == null");
        converterFactories.add(converterFactory);
        Executor executor = platform.b();
        ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
        adapterFactories.add(platform.a(executor));
        // The capacity allows one slot beyond the converter factories for the i.a entry added
        // first.
        ArrayList converters = new ArrayList<>(converterFactories.size() + 1);
        // The i.a entry sits ahead of the Gson factory in the list, so the order must stay as is.
        converters.add(new i.a());
        converters.addAll(converterFactories);
        retrofit = new p(callFactory, baseUrl, Collections.unmodifiableList(converters),
                Collections.unmodifiableList(adapterFactories), executor, false);

    }

    /**
     * ForumApi must be an interface that extends no other interface, or an
     * IllegalArgumentException is thrown before any proxy is built.
     */
    public ForumApi create() {
        // creates the API proxy from retrofit, validating the interface first
        if (!ForumApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (ForumApi.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        if (retrofit.f) {
            l platform = l.a;
            for (Method method : ForumApi.class.getDeclaredMethods()) {
                if (!platform.d(method)) {
                    retrofit.b(method);
                }
            }
        }
        return (ForumApi) Proxy.newProxyInstance(ForumApi.class.getClassLoader(),
                new Class[]{ForumApi.class}, new o(retrofit, ForumApi.class));
    }

    /**
     * Synchronized so that concurrent first calls build only one ApiClient.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }
}
