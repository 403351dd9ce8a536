/*
 * Marks a ListActionUser for card lists; it adds no members.
 */
package ru.garvefen.mobilebanksdk.modulity.module

interface CardListActionUser : ListActionUser {
}
