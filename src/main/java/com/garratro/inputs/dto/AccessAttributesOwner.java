package com.garratro.inputs.dto;

import java.util.List;

/**
 * Интерфейс сущности контрола, которое имеет атрибуты уровней доступа.
 */
public interface AccessAttributesOwner {
    /**
     * Access-level attribute names of a control. Nothing here rules out null or an empty list.
     */
    List<String> getAccessAttributes();

}
