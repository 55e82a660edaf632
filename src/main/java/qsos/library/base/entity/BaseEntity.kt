/*
 * Empty marker interface with no members; GankItem implements it.
 */
package qsos.library.base.entity

interface BaseEntity
