/*
 * Reformats the field into "NN XX NNNNNN" style text as the user types. format keeps only digits
 * and Cyrillic letters, upper-cases them and caps them at ten; it then checks each group and
 * inserts the spaces. afterTextChanged puts back the last accepted text whenever format returns
 * null, and isValid checks a finished value separately.
 */
package ru.garvefen.mobilebanksdk.ui.watchers;

import android.text.Editable;

import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;

import java.util.regex.Pattern;

public class CarDriverPassportNumberTextWatcher extends AfterTextChangedTextWatcher {

    private boolean isEdit = false;
    private String lastEditable = "";

    @Override
    public void afterTextChanged(Editable s) {
        // The replace calls below fire this watcher again; the flag makes those nested calls
        // return at once.
        if (isEdit) return;
        isEdit = true;
        String string = format(s.toString());
        if (string == null) {
            s.replace(0, s.length(), lastEditable);
        } else {
            s.replace(0, s.length(), string);
            lastEditable = string;
        }
        isEdit = false;
    }

    /**
     * Final format: 11 11 111111
     *
     * 1-2 символы - цифры,
     * 3-4 символы - цифры или буквы А-Я,
     * остальные - цифры.
     * При несоответствии возвращается null.
     */
    public static String format(String subject) {
        if (subject == null) return null;

        //вырезаем все символы, кроме цифр 0-9 и букв А-я
        subject = subject.replaceAll("[^0-9А-я]+", "")
                .toUpperCase(); // and update all to uppercase

        if (subject.length() > 10) subject = subject.substring(0, 10);

        StringBuilder stringBuilder = new StringBuilder(subject);
        String tmp;

        if (subject.length() > 4) {
            tmp = subject.substring(4, subject.length());
            if (!tmp.matches("[0-9]+")) {
                return null;
            }
        }

        // Groups are checked from the end, and the space at 4 is inserted before the one at 2 so
        // that index 4 still points into the unspaced text; a pair mixing a digit and a letter
        // fails both patterns.
        if (subject.length() >= 4) {
            tmp = subject.substring(2, 4);
            if (tmp.matches("[0-9]+") || tmp.matches("[А-Я]+")) {
                if (subject.length() > 4)
                    stringBuilder.insert(4, " ");
            } else {
                return null;
            }
        }

        // Examples: "1234567890" gives "12 34 567890" and "12аб3" gives "12 АБ 3".
        if (subject.length() >= 2) {
            tmp = subject.substring(0, 2);
            if (tmp.matches("[0-9]+")) {
                if (subject.length() > 2)
                    stringBuilder.insert(2, " ");
            } else {
                return null;
            }
        } else if (!subject.isEmpty()) {
            tmp = subject;
            if (!tmp.matches("[0-9]+")) {
                return null;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * регулярное выражение для проверки паспорта
     * в регулярном выражении на место 3-4 символов допускаются цифры
     */
    public static boolean isValid(String subject) {
        if (subject == null) return false;
        //убираем пробелы
        subject = subject.replaceAll("\\s+", "").toUpperCase();
        // Unlike format, the middle pair may mix digits and letters, and exactly ten characters
        // are required once whitespace is removed.
        Pattern pattern = Pattern.compile("^([0-9]{2})([А-Я0-9]{2})([0-9]{6})$");
        return pattern.matcher(subject).matches();
    }
}
