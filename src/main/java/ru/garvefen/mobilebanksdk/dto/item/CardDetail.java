/*
 * Extends a card with requisites and a server-sent list of Output entries, and derives credit,
 * used credit, hold, contract and the 3ds flag by stereotype key. Each derived getter calls the
 * recursive findParamByStereo, which walks details depth-first and descends into every
 * StructureOutput's content. A missing entry gives an empty MoneyParameterObject, an empty string
 * or false. Jackson ignores the derived getters and unknown JSON properties.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.BooleanOutput;
import com.garratro.outputs.dto.item.parameters.MoneyOutput;
import com.garratro.outputs.dto.item.parameters.MoneyParameterObject;
import com.garratro.outputs.dto.item.parameters.StringOutput;
import com.garratro.outputs.dto.item.parameters.StructureOutput;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardDetail extends Card implements Serializable {

	private Requisites requisites;

	private List<Output> details = Collections.emptyList();

	public static final String STEREO_CREDIT = "card.credit";
	public static final String STEREO_USED_CREDIT = "card.usedCredit";
	public static final String STEREO_HOLD = "card.hold";
	public static final String STEREO_CONTRACT = "card.contract";
	public static final String STEREO_LEDGER_BALANCE = "card.ledgerBalance";
	public static final String STEREO_3DS = "card.securityFlags";


	public List<Output> getDetails() {
		return details;
	}

	public void setDetails(List<Output> details) {
		this.details = details;
	}

	public Requisites getRequisites() {
		return requisites;
	}

	public void setRequisites(Requisites requisites) {
		this.requisites = requisites;
	}

	@JsonIgnore
	public boolean is3dsFlag() {
		BooleanOutput booleanOutputParam = (BooleanOutput) findParamByStereo(STEREO_3DS);
		// An absent entry and a false value both give false, so callers can't tell them apart.
		return booleanOutputParam != null && booleanOutputParam.isValue();
	}

	@JsonIgnore
	public MoneyParameterObject getCredit() {
		MoneyOutput outputParam = (MoneyOutput) findParamByStereo(STEREO_CREDIT);

		return outputParam != null ? outputParam.getValue() : new MoneyParameterObject();
	}

	@JsonIgnore
	public MoneyParameterObject getUsedCredit() {
		MoneyOutput outputParam = (MoneyOutput) findParamByStereo(STEREO_USED_CREDIT);

		return outputParam != null ? outputParam.getValue() : new MoneyParameterObject();
	}

	@JsonIgnore
	public MoneyParameterObject getHold() {
		MoneyOutput outputParam = (MoneyOutput) findParamByStereo(STEREO_HOLD);

		return outputParam != null ? outputParam.getValue() : new MoneyParameterObject();
	}

	@JsonIgnore
	public String getContract() {
		StringOutput outputParam = (StringOutput) findParamByStereo(STEREO_CONTRACT);

		return outputParam != null ? outputParam.getValue() : "";
	}

	@JsonIgnore
	private Output findParamByStereo(String stereo){
		return findParamByStereo(details, stereo);
	}

	/**
	 * Returns the first match in list order, searching a StructureOutput's content before testing
	 * the structure itself. For details [Structure{content:[card.hold]}, card.hold], getHold
	 * returns the nested entry. Null entries fail both instanceof and the null check, so they are
	 * skipped, and a null stereo finds nothing.
	 */
	@JsonIgnore
	private Output findParamByStereo(List<Output> details, String stereo) {
		if (stereo == null) {
			return null;
		}

		for (Output detail : details) {
			if (detail instanceof StructureOutput) {
				Output param = findParamByStereo(((StructureOutput) detail).getContent(), stereo);
				if (param != null) {
					return param;
				}
			}

			if (detail != null && stereo.equals(detail.getStereotype())) {
				return detail;
			}
		}

		return null;
	}

}
