/*
 * Re-exposes the secondary-information factory's NAME as a compile-time constant for callers.
 */
package com.garratro.outputs

class OutputFactoryName {
    companion object {
        const val OUTPUT_FACTORY_SECONDARY_INFORMATION = SecondaryInformationOutputFactory.NAME
    }
}
