/*
 * The two content languages that the models' ByLang helpers choose between.
 */
package uz.ecma.domain.models.enams

enum class Language { UZ, RU }
