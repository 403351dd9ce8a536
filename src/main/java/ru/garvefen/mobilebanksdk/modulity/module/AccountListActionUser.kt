/*
 * Marks a ListActionUser for account lists; it adds no members.
 */
package ru.garvefen.mobilebanksdk.modulity.module

interface AccountListActionUser : ListActionUser {
}
