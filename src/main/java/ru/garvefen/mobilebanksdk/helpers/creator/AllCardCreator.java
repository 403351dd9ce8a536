/*
 * Cached creator whose entry selects cards by category under the given access attributes. Two
 * integer flags, each on only when equal to 1, decide whether all categories and external cards
 * are included.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class AllCardCreator extends CachedCreator {
	private final int fromCard;
	private final int fromExtCard;

	public AllCardCreator(String[] attrs) {
		// Default flags turn all categories on and external cards off, so external cards end up
		// excluded.
		this(attrs, 1, 0);
	}

	public AllCardCreator(String[] attrs, int fromCard, int fromExtCard) {
		super(attrs);
		this.fromCard = fromCard;
		this.fromExtCard = fromExtCard;
	}

	@Override
	protected MoneyStorageEntry.Builder createBuilder(String[] attrs) {
		MoneyStorageEntry.Builder builder = new  MoneyStorageEntry.Builder().setAccessAttributes(attrs);

		if(fromCard == 1) {
			builder.addCardCategories(MoneyStorageEntry.CardCategory.ALL());
		}
		// With fromCard 1 and fromExtCard 0, ALL() is added and EXTERNAL is then excluded. With
		// fromExtCard 1, EXTERNAL is added instead.
		if(fromExtCard == 1) {
			builder.addCardCategories(MoneyStorageEntry.CardCategory.EXTERNAL);
		} else if (fromCard == 1) {
			builder.excludeCardCategories(MoneyStorageEntry.CardCategory.EXTERNAL);
		}
		return builder;
	}
}
