/*
 * Sealed base for the edits ActionsTextWatcher records: Add, Remove and Replace.
 */
package com.garratro.inputs.validators.watchers

sealed class Action
