/*
 * Parameter with an empty type and no value or settings.
 */
package com.garratro.android.module.fpe.net.dto.item.param

class UnknownParam : FPEParam() {
    override var type: String = ""
}
