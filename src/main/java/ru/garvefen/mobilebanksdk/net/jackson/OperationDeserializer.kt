/*
 * Jackson deserializer that picks a concrete OperationTemplate subclass from fields of the JSON
 * object. deserialize reads the whole object as a tree and takes the text of templateType,
 * recentOperationType and type. The first two fields choose a dynamic or client family, and type
 * chooses the class within it. parse then binds the same tree to that class with the parser's own
 * ObjectMapper. Dynamic markers are tested before client ones. Objects matching no family or type
 * come back as null instead of failing.
 */
package ru.garvefen.mobilebanksdk.net.jackson

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import java.io.IOException
import ru.garvefen.mobilebanksdk.dto.item.template.OperationTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicConversionTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicPaymentTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicRepaymentTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.dynamic.DynamicTransferTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.ConversionTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.PaymentTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.RepaymentTemplate
import ru.garvefen.mobilebanksdk.dto.item.template.fixed.TransferTemplate

class OperationDeserializer @JvmOverloads constructor(vc: Class<*>? = null) : StdDeserializer<OperationTemplate<*>>(vc) {
    @Throws(IOException::class, JsonProcessingException::class)
    override fun deserialize(jsonParser: JsonParser, ctxt: DeserializationContext): OperationTemplate<*>? {
        val node: JsonNode = jsonParser.getCodec().readTree(jsonParser)
        // A missing field gives null. A field that is present but not textual also gives null,
        // since textValue returns null for non-text nodes.
        val templateType: String? = if ((node.get("templateType") != null)) node.get("templateType")!!.textValue() else null
        val recentOperationType: String? =
            if ((node.get("recentOperationType") != null)) node.get("recentOperationType")!!.textValue() else null
        val type: String? = if ((node.get("type") != null)) node.get("type")!!.textValue() else null
        // Requires the codec to be an ObjectMapper; any other codec makes this cast throw
        // ClassCastException.
        val mapper: ObjectMapper = jsonParser.getCodec() as ObjectMapper
        val dynamicTypes: List<String?> = listOf(
            "dynamic_operation_template",
            "dynamic_recent_operation"
        )
        val clientTypes: List<String?> = listOf(
            "client_template",
            "client_recent_operation"
        )
        // Either marker field may name the family. Example:
        // {"recentOperationType":"dynamic_recent_operation","type":"payment"} yields
        // DynamicPaymentTemplate. An unknown type such as "refund" matches no branch and falls
        // through to the client check and then to null.
        if ((dynamicTypes.contains(templateType) || dynamicTypes.contains(recentOperationType)) && type != null) {
            when (type) {
                "payment" -> {
                    return parse(node, DynamicPaymentTemplate::class.java, mapper)
                }

                "repayment" -> {
                    return parse(node, DynamicRepaymentTemplate::class.java, mapper)
                }

                "transfer" -> {
                    return parse(node, DynamicTransferTemplate::class.java, mapper)
                }

                "conversion" -> {
                    return parse(node, DynamicConversionTemplate::class.java, mapper)
                }
            }
        }
        // Reached only when no dynamic branch returned, so an object carrying both a dynamic and a
        // client marker is read as dynamic. Example: templateType "client_template" with type
        // "transfer" gives TransferTemplate.
        if ((clientTypes.contains(templateType) || clientTypes.contains(recentOperationType)) && type != null) {
            when (type) {
                "payment" -> {
                    return parse(node, PaymentTemplate::class.java, mapper)
                }

                "repayment" -> {
                    return parse(node, RepaymentTemplate::class.java, mapper)
                }

                "transfer" -> {
                    return parse(node, TransferTemplate::class.java, mapper)
                }

                "conversion" -> {
                    return parse(node, ConversionTemplate::class.java, mapper)
                }
            }
        }
        return null
    }

    /**
     * treeToValue binds the tree to valueType, and cast returns it as the common OperationTemplate
     * type; a null result passes through cast as null.
     */
    @Throws(JsonProcessingException::class)
    private fun parse(
        content: JsonNode, valueType: Class<out OperationTemplate<*>>, mapper: ObjectMapper
    ): OperationTemplate<*>? {
        return valueType.cast(mapper.treeToValue(content, valueType))
    }
}
