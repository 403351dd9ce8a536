/*
 * Output subtype with no data of its own; the factory returns no view for it.
 */
package com.garratro.outputs.dto.item.parameters

import com.garratro.outputs.dto.item.Output

class UnknownOutput constructor(): Output()
