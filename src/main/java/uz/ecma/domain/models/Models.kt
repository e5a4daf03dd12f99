/*
 * Plain data holders for what the API returns: operators, service categories, services with USSD
 * codes, and news. Every field is nullable, so a key missing from the JSON simply stays null.
 * Services and news carry Uzbek and Russian text side by side, and their ByLang helpers pick one
 * by Language.
 */
package uz.ecma.domain.models

import uz.ecma.domain.models.enams.Language

data class Operator(val id: Int?, val name: String?, val image: String?, val networkUssd: String?, val balansUssd: String?)

data class ServiceCategory(val id: Int)

data class Service(
    val id: Int?, val ussdCode: String?,
    val nameUz: String?, val nameRu: String?, val descriptionUz: String?, val descriptionRu: String?
) {
    /**
     * RU picks the Russian field, and every other value, UZ included, gets the Uzbek one.
     */
    fun nameByLang(language: Language) = if (language == Language.RU) nameRu else nameUz
    fun descriptionByLang(language: Language) = if (language == Language.RU) descriptionRu else descriptionUz
}

data class News(
    val id: Int?, val date: String?, val nameUz: String?, val nameRu: String?,
    val descriptionUz: String?, val descriptionRu: String?, val urlUz: String?, val urlRu: String?
) {
    fun getNameByLang(language: Language) = if (language == Language.RU) nameRu else nameUz
    fun descriptionByLang(language: Language) = if (language == Language.RU) descriptionRu else descriptionUz
    fun urlByLang(language: Language) = if (language == Language.RU) urlRu else urlUz
}
