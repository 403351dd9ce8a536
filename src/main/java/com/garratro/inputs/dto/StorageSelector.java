package com.garratro.inputs.dto;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages;

import rx.Observable;
import rx.Single;

/**
 * Интерфейс имплементируется тем, кто умеет возвращать контактные данные для получения денег
 */
public interface StorageSelector {

    /**
     * Serializable so it can travel in intents and bundles. The int code gives a stable numeric
     * form independent of ordinal.
     */
    enum Style implements Serializable {
        NORMAL(0),
        COMPLEX(1);

        /**
         * Codes must stay unique, since fromInt returns the first constant with a matching code.
         */
        private int code;

        Style(int code) {
            this.code = code;
        }

        /**
         * Unknown codes fall back to NORMAL instead of failing. For example, fromInt(5) returns
         * NORMAL, while fromInt(1) returns COMPLEX.
         */
        public static Style fromInt(int code) {
            for (Style style : Style.values()) {
                if (style.toInt() == code)
                    return style;
            }
            return NORMAL;
        }

        /**
         * Round-trips with fromInt: fromInt(s.toInt()) == s for every constant.
         */
        public int toInt() {
            return code;
        }
    }

    /**
     * Возвращает предопределенное значение
     *
     * @param moneyStorageEntry Хранилище
     * @return PaymentSourceItem
     */
    Single<PaymentSourceItem> getPresetPaymentSourceItem(@NonNull MoneyStorageEntry moneyStorageEntry);

    /**
     * Возвращает получателя как опцию для select контрола
     *
     * @param defaultValue значение по умолчанию
     * @return PaymentSourceItem
     */
    Observable<PaymentSourceItem> getPaymentSourceItem(@NonNull MoneyStorage defaultValue);

    /**
     * Создает интент, который отслеживает состояние и возвращает значение
     *
     * @param context       Контекст
     * @param defaultValue  Значение по умолчанию
     * @param title         Заголовок
     * @param allowEmpty    Разрешено пустое значение
     * @param styleSelector Стиль, поддержка разных view
     * @return Готовый интент для вызова с возвратом данных
     */
    Intent createIntentForSelect(@NonNull Context context, @NonNull MoneyStorageEntry defaultValue, @NonNull String title, boolean allowEmpty, @NonNull Style styleSelector);

    /**
     * Создает диалог с вариантами-группами хранилищ
     *
     * @param context      Контекст
     * @param availables   Список доступных типов
     * @param defaultValue Значение по умолчанию
     * @param title        Заголовок
     * @return Интент для вызова с возвратом
     */
    Intent createIntentForSelect(@NonNull Context context, @NonNull List<PreDefinedMoneyStorages<?>> availables, @NonNull MoneyStorageEntry defaultValue, @NonNull String title);
}
