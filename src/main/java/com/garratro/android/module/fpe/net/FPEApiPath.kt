/*
 * Maps each FPE server call to a relative path and an HTTP method for the SDK's ApiPath interface.
 * The groups and operation lookups use GET; every step, check, execute and complete call uses
 * POST. Operations, recents and templates each get their own check, execute and complete paths.
 */
package com.garratro.android.module.fpe.net

import org.springframework.http.HttpMethod

import ru.garvefen.mobilebanksdk.net.rest.ApiPath

enum class FPEApiPath(private val path: String, private val httpMethod: HttpMethod) : ApiPath {
    DYNAMIC_OPERATION_GROUPS("dynamic/groups", HttpMethod.GET),
    DYNAMIC_OPERATION("dynamic/operation", HttpMethod.GET),
    DYNAMIC_OPERATION_STEP("dynamic/operation/step", HttpMethod.POST),
    DYNAMIC_OPERATION_CHECK("dynamic/operation/check", HttpMethod.POST),
    DYNAMIC_OPERATION_EXECUTE("dynamic/operation/execute", HttpMethod.POST),
    DYNAMIC_OPERATION_COMPLETE("dynamic/operation/complete", HttpMethod.POST),

    DYNAMIC_RECENT_CHECK("dynamic/recent/check", HttpMethod.POST),
    DYNAMIC_RECENT_EXECUTE("dynamic/recent/execute", HttpMethod.POST),
    DYNAMIC_RECENT_COMPLETE("dynamic/recent/complete", HttpMethod.POST),

    DYNAMIC_TEMPLATE_CHECK("dynamic/template/check", HttpMethod.POST),
    DYNAMIC_TEMPLATE_EXECUTE("dynamic/template/execute", HttpMethod.POST),
    DYNAMIC_TEMPLATE_COMPLETE("dynamic/template/complete", HttpMethod.POST);

    override fun getPath() = path

    override fun getHttpMethod() = httpMethod
}
