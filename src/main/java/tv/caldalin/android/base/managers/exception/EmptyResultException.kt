/*
 * An exception whose message is always the fixed text "EmptyResult".
 */
package tv.caldalin.android.base.managers.exception

class EmptyResultException : Exception("EmptyResult")
