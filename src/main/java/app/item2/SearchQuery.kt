package app.item2

import u4.j_2
import u4.k_2
import u4.l_2
import u4.m_2

/**
 * Only query is required; every other input defaults to s4.c_2.a(). Each input name here must
 * match a variable name declared in operationDocument.
 */
class SearchQuery(
	val query: String,
	val id: s4.c_2<String> = s4.c_2.a(),
	val nextPageToken: s4.c_2<String> = s4.c_2.a(),
	val order: s4.c_2<String> = s4.c_2.a(),
	val rating: s4.c_2<Double> = s4.c_2.a(),
	val curr: s4.c_2<String> = s4.c_2.a(),
	val min: s4.c_2<Double> = s4.c_2.a(),
	val max: s4.c_2<Double> = s4.c_2.a()
) : s4.g_2<SearchQuery.Data, SearchQuery.Data, s4.e_2.b_2> {
	// Only inputs that were explicitly set are written out.
	@Transient
	private val variables: s4.e_2.b_2 = object : s4.e_2.b_2() {

		// This writer and the map built in c() must stay in step: same keys, same conditions. The
		// Double inputs (rating, min, max) go through writer.b, while the String inputs go through
		// writer.a.
		override fun b(): u4.e_2 {
			return object : u4.e_2 {
				override fun a(writer: u4.f_2) {
					// query is written every time. The document declares it as String!, the only
					// required variable.
					writer.a("query", this@SearchQuery.query)
					if (this@SearchQuery.id.b) {
						writer.a("id", this@SearchQuery.id.a)
					}
					if (this@SearchQuery.nextPageToken.b) {
						writer.a("nextPageToken", this@SearchQuery.nextPageToken.a)
					}
					if (this@SearchQuery.order.b) {
						writer.a("order", this@SearchQuery.order.a)
					}
					if (this@SearchQuery.rating.b) {
						writer.b("rating", this@SearchQuery.rating.a)
					}
					if (this@SearchQuery.curr.b) {
						writer.a("curr", this@SearchQuery.curr.a)
					}
					if (this@SearchQuery.min.b) {
						writer.b("min", this@SearchQuery.min.a)
					}
					if (this@SearchQuery.max.b) {
						writer.b("max", this@SearchQuery.max.a)
					}
				}
			}
		}

		// Keys left out of this map are absent, not mapped to null, so a caller can tell an unset
		// input from an explicit null.
		override fun c(): Map<String, Any?> {
			val map = mutableMapOf<String, Any?>()
			map["query"] = this@SearchQuery.query
			if (this@SearchQuery.id.b) {
				map["id"] = this@SearchQuery.id.a
			}
			if (this@SearchQuery.nextPageToken.b) {
				map["nextPageToken"] = this@SearchQuery.nextPageToken.a
			}
			if (this@SearchQuery.order.b) {
				map["order"] = this@SearchQuery.order.a
			}
			if (this@SearchQuery.rating.b) {
				map["rating"] = this@SearchQuery.rating.a
			}
			if (this@SearchQuery.curr.b) {
				map["curr"] = this@SearchQuery.curr.a
			}
			if (this@SearchQuery.min.b) {
				map["min"] = this@SearchQuery.min.a
			}
			if (this@SearchQuery.max.b) {
				map["max"] = this@SearchQuery.max.a
			}
			return map
		}
	}

	override fun a(): s4.f_2 {
		return operationName
	}

	override fun e(): String {
		return operationDocument
	}

	/**
	 * This is a fixed string. Nothing here derives it from operationDocument, so editing the
	 * document leaves it unchanged.
	 */
	override fun b(): String {
		return "e51cd934f262b362a5f6629a5873aed2333fe3f24d48b1ab3b8b9750e75548c2"
	}

	override fun f(): s4.e_2.b_2 {
		return variables
	}

	override fun d(): j_2<Data> {
		return j_2 { Data.map(it) }
	}

	/**
	 * The parsed Data is returned as is, with no wrapping or conversion.
	 */
	override fun c(data: Data): Data {
		return data
	}


	/**
	 * Two queries are equal only when all eight inputs match, including whether each optional
	 * input was set.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SearchQuery) return false
		return query == other.query &&
				id == other.id &&
				nextPageToken == other.nextPageToken &&
				order == other.order &&
				rating == other.rating &&
				curr == other.curr &&
				min == other.min &&
				max == other.max
	}

	/**
	 * This is the usual 31-multiplier fold in declaration order. For example, with only query and
	 * id it would be 31 * query.hashCode() + id.hashCode().
	 */
	override fun hashCode(): Int {
		var result = query.hashCode()
		result = 31 * result + id.hashCode()
		result = 31 * result + nextPageToken.hashCode()
		result = 31 * result + order.hashCode()
		result = 31 * result + rating.hashCode()
		result = 31 * result + curr.hashCode()
		result = 31 * result + min.hashCode()
		result = 31 * result + max.hashCode()
		return result
	}

	override fun toString(): String {
		return "SearchQuery(query=$query, id=$id, nextPageToken=$nextPageToken, order=$order, rating=$rating, curr=$curr, min=$min, max=$max)"
	}


	class Data(
		private val category: Category?
	) : s4.e_2.a_2 {
		/**
		 * Both getters return the same nullable field. A response without category gives null from
		 * both.
		 */
		fun getCategoryOrNull(): Category? {
			return category
		}

		fun getCategory(): Category? {
			return category
		}

		override fun a(): k_2 {
			return object : k_2 {
				override fun a(writer: m_2) {
					// Data has a single response field, so index 0 is always category. A null
					// category passes a null marshaller to writer.c.
					val field = responseFields[0]
					writer.c(field, getCategoryOrNull()?.marshaller())
				}
			}
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Data) return false
			return category == other.category
		}

		override fun hashCode(): Int {
			return category.hashCode()
		}

		override fun toString(): String {
			return "Data(category=$category)"
		}


		companion object {
			/**
			 * The argument map links the field argument "q" to the variable "query". The argument
			 * name and the variable name differ here, as they do in the document.
			 */
			private val responseFields: Array<s4.i_2> = arrayOf(
				s4.i_2.h(
					"category", "category",
					mapOf(
						"q" to mapOf("kind" to "Variable", "variableName" to "query"),
						"id" to mapOf("kind" to "Variable", "variableName" to "id"),
						"nextPageToken" to mapOf("kind" to "Variable", "variableName" to "nextPageToken"),
						"order" to mapOf("kind" to "Variable", "variableName" to "order"),
						"curr" to mapOf("kind" to "Variable", "variableName" to "curr"),
						"rating" to mapOf("kind" to "Variable", "variableName" to "rating"),
						"min" to mapOf("kind" to "Variable", "variableName" to "min"),
						"max" to mapOf("kind" to "Variable", "variableName" to "max")
					),
					true,
					null
				)
			)

			/**
			 * category is read through a nested reader. The result may be null because the
			 * constructor accepts a nullable Category.
			 */
			fun map(reader: l_2): Data {
				return Data(
					category = reader.c<Category>(responseFields[0]) { categoryReader ->
						Category.map(categoryReader)
					}
				)
			}
		}
	}

	class Category(
		private val typename: String,
		private val items: List<Item>?,
		private val subcategories: List<Subcategory>?,
		private val nextPageToken: String?,
		private val isLastPage: Boolean?
	) {
		fun getTypename(): String {
			return typename
		}

		fun getItems(): List<Item>? {
			return items
		}

		fun getSubcategories(): List<Subcategory>? {
			return subcategories
		}

		fun getNextPageToken(): String? {
			return nextPageToken
		}

		fun getIsLastPage(): Boolean? {
			return isLastPage
		}

		/**
		 * Each index here must refer to the same entry as in the companion responseFields array.
		 * Reordering either one alone would write values under the wrong field.
		 */
		fun marshaller(): k_2 {
			return object : k_2 {
				override fun a(writer: m_2) {
					writer.d(responseFields[0], getTypename())
					// A null items or subcategories list is handed to the list writer. That
					// writer's forEach is skipped on null, so nothing is written for the elements.
					writer.e(responseFields[1], getItems(), ItemListWriter)
					writer.e(responseFields[2], getSubcategories(), SubcategoryListWriter)
					writer.d(responseFields[3], getNextPageToken())
					writer.a(responseFields[4], getIsLastPage())
				}
			}
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Category) return false
			return typename == other.typename &&
					items == other.items &&
					subcategories == other.subcategories &&
					nextPageToken == other.nextPageToken &&
					isLastPage == other.isLastPage
		}

		override fun hashCode(): Int {
			var result = typename.hashCode()
			result = 31 * result + items.hashCode()
			result = 31 * result + subcategories.hashCode()
			result = 31 * result + nextPageToken.hashCode()
			result = 31 * result + isLastPage.hashCode()
			return result
		}

		override fun toString(): String {
			return "Category(__typename=$typename, items=$items, subcategories=$subcategories, nextPageToken=$nextPageToken, isLastPage=$isLastPage)"
		}


		private object ItemListWriter : m_2.b_2<Item?> {
			override fun a(list: List<Item?>?, listItemWriter: m_2.a_2) {
				// A null element is written as a null marshaller, not skipped, so list length and
				// positions are kept.
				list?.forEach { item ->
					listItemWriter.b(item?.marshaller())
				}
			}
		}


		private object SubcategoryListWriter : m_2.b_2<Subcategory?> {
			override fun a(list: List<Subcategory?>?, listItemWriter: m_2.a_2) {
				list?.forEach { item ->
					listItemWriter.b(item?.marshaller())
				}
			}
		}


		/**
		 * Each element is built through a nested object reader. Item.map enforces the same
		 * non-null __typename rule for every element.
		 */
		private object ItemListReader : l_2.b_2<Item> {
			override fun a(reader: l_2.a_2): Item {
				return reader.a<Item> { itemReader ->
					Item.map(itemReader)
				}
			}
		}


		private object SubcategoryListReader : l_2.b_2<Subcategory> {
			override fun a(reader: l_2.a_2): Subcategory {
				return reader.a<Subcategory> { subcategoryReader ->
					Subcategory.map(subcategoryReader)
				}
			}
		}


		companion object {
			private val responseFields: Array<s4.i_2> = arrayOf(
				s4.i_2.i("__typename", "__typename", null, false, null),
				s4.i_2.g("items", "items", null, true, null),
				s4.i_2.g("subcategories", "subcategories", null, true, null),
				s4.i_2.i("nextPageToken", "nextPageToken", null, true, null),
				s4.i_2.d("isLastPage", "isLastPage", null, true, null)
			)

			/**
			 * __typename is the only field forced non-null with !!. A response missing it throws
			 * NullPointerException here, and every other field may be null.
			 */
			fun map(reader: l_2): Category {
				return Category(
					typename = reader.d(responseFields[0])!!,
					items = reader.e(responseFields[1], ItemListReader),
					subcategories = reader.e(responseFields[2], SubcategoryListReader),
					nextPageToken = reader.d(responseFields[3]),
					isLastPage = reader.a(responseFields[4])
				)
			}
		}
	}

	class Item(
		private val typename: String,
		private val id: String?,
		private val namerus: String?,
		private val nameeng: String?,
		private val min: Double?,
		private val max: Double?,
		private val tradecount: Int?,
		private val reviewsCount: Int?,
		private val realsale: Double?,
		private val categoryId: String?,
		private val adminseq: String?,
		private val imageurl: String?,
		private val rating: Double?,
		private val storenum: String?,
		private val curr: String?,
		private val sellerOverall: Double?,
		private val isAdult: Boolean?
	) {
		fun getTypename(): String {
			return typename
		}

		fun getId(): String? {
			return id
		}

		fun getNamerus(): String? {
			return namerus
		}

		fun getNameeng(): String? {
			return nameeng
		}

		fun getMin(): Double? {
			return min
		}

		fun getMax(): Double? {
			return max
		}

		fun getTradecount(): Int? {
			return tradecount
		}

		fun getReviewsCount(): Int? {
			return reviewsCount
		}

		fun getRealsale(): Double? {
			return realsale
		}

		fun getCategoryId(): String? {
			return categoryId
		}

		fun getAdminseq(): String? {
			return adminseq
		}

		fun getImageurl(): String? {
			return imageurl
		}

		fun getRating(): Double? {
			return rating
		}

		fun getStorenum(): String? {
			return storenum
		}

		fun getCurr(): String? {
			return curr
		}

		fun getSellerOverall(): Double? {
			return sellerOverall
		}

		fun getIsAdult(): Boolean? {
			return isAdult
		}

		/**
		 * This writes 17 fields in index order 0 to 16. By type, d handles Strings, f Doubles, b
		 * Ints and a the Boolean, matching the reader calls in map().
		 */
		fun marshaller(): k_2 {
			return object : k_2 {
				override fun a(writer: m_2) {
					writer.d(responseFields[0], getTypename())
					writer.d(responseFields[1], getId())
					writer.d(responseFields[2], getNamerus())
					writer.d(responseFields[3], getNameeng())
					writer.f(responseFields[4], getMin())
					writer.f(responseFields[5], getMax())
					writer.b(responseFields[6], getTradecount())
					writer.b(responseFields[7], getReviewsCount())
					writer.f(responseFields[8], getRealsale())
					writer.d(responseFields[9], getCategoryId())
					writer.d(responseFields[10], getAdminseq())
					writer.d(responseFields[11], getImageurl())
					writer.f(responseFields[12], getRating())
					writer.d(responseFields[13], getStorenum())
					writer.d(responseFields[14], getCurr())
					writer.f(responseFields[15], getSellerOverall())
					writer.a(responseFields[16], getIsAdult())
				}
			}
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Item) return false
			return typename == other.typename &&
					id == other.id &&
					namerus == other.namerus &&
					nameeng == other.nameeng &&
					min == other.min &&
					max == other.max &&
					tradecount == other.tradecount &&
					reviewsCount == other.reviewsCount &&
					realsale == other.realsale &&
					categoryId == other.categoryId &&
					adminseq == other.adminseq &&
					imageurl == other.imageurl &&
					rating == other.rating &&
					storenum == other.storenum &&
					curr == other.curr &&
					sellerOverall == other.sellerOverall &&
					isAdult == other.isAdult
		}

		/**
		 * Kotlin's hashCode on a null value returns 0. Absent optional fields therefore still take
		 * part in the fold without throwing.
		 */
		override fun hashCode(): Int {
			var result = typename.hashCode()
			result = 31 * result + id.hashCode()
			result = 31 * result + namerus.hashCode()
			result = 31 * result + nameeng.hashCode()
			result = 31 * result + min.hashCode()
			result = 31 * result + max.hashCode()
			result = 31 * result + tradecount.hashCode()
			result = 31 * result + reviewsCount.hashCode()
			result = 31 * result + realsale.hashCode()
			result = 31 * result + categoryId.hashCode()
			result = 31 * result + adminseq.hashCode()
			result = 31 * result + imageurl.hashCode()
			result = 31 * result + rating.hashCode()
			result = 31 * result + storenum.hashCode()
			result = 31 * result + curr.hashCode()
			result = 31 * result + sellerOverall.hashCode()
			result = 31 * result + isAdult.hashCode()
			return result
		}

		/**
		 * This prints the response names (reviews_count, category_id, seller_overall), not the
		 * Kotlin property names.
		 */
		override fun toString(): String {
			return "Item(__typename=$typename, id=$id, namerus=$namerus, nameeng=$nameeng, min=$min, max=$max, tradecount=$tradecount, reviews_count=$reviewsCount, realsale=$realsale, category_id=$categoryId, adminseq=$adminseq, imageurl=$imageurl, rating=$rating, storenum=$storenum, curr=$curr, seller_overall=$sellerOverall, isAdult=$isAdult)"
		}


		companion object {
			/**
			 * Response names use snake_case where the document does (reviews_count, category_id,
			 * seller_overall), and the Kotlin properties rename them. The order here fixes the
			 * indices used by marshaller() and map().
			 */
			private val responseFields: Array<s4.i_2> = arrayOf(
				s4.i_2.i("__typename", "__typename", null, false, null),
				s4.i_2.i("id", "id", null, true, null),
				s4.i_2.i("namerus", "namerus", null, true, null),
				s4.i_2.i("nameeng", "nameeng", null, true, null),
				s4.i_2.e("min", "min", null, true, null),
				s4.i_2.e("max", "max", null, true, null),
				s4.i_2.f("tradecount", "tradecount", null, true, null),
				s4.i_2.f("reviews_count", "reviews_count", null, true, null),
				s4.i_2.e("realsale", "realsale", null, true, null),
				s4.i_2.i("category_id", "category_id", null, true, null),
				s4.i_2.i("adminseq", "adminseq", null, true, null),
				s4.i_2.i("imageurl", "imageurl", null, true, null),
				s4.i_2.e("rating", "rating", null, true, null),
				s4.i_2.i("storenum", "storenum", null, true, null),
				s4.i_2.i("curr", "curr", null, true, null),
				s4.i_2.e("seller_overall", "seller_overall", null, true, null),
				s4.i_2.d("isAdult", "isAdult", null, true, null)
			)

			/**
			 * The reader call on each line must match the field type at that index. Doubles use b,
			 * Ints use f, Strings use d and the Boolean uses a.
			 */
			fun map(reader: l_2): Item {
				return Item(
					typename = reader.d(responseFields[0])!!,
					id = reader.d(responseFields[1]),
					namerus = reader.d(responseFields[2]),
					nameeng = reader.d(responseFields[3]),
					min = reader.b(responseFields[4]),
					max = reader.b(responseFields[5]),
					tradecount = reader.f(responseFields[6]),
					reviewsCount = reader.f(responseFields[7]),
					realsale = reader.b(responseFields[8]),
					categoryId = reader.d(responseFields[9]),
					adminseq = reader.d(responseFields[10]),
					imageurl = reader.d(responseFields[11]),
					rating = reader.b(responseFields[12]),
					storenum = reader.d(responseFields[13]),
					curr = reader.d(responseFields[14]),
					sellerOverall = reader.b(responseFields[15]),
					isAdult = reader.a(responseFields[16])
				)
			}
		}
	}

	class Subcategory(
		private val typename: String,
		private val id: String?,
		private val nameEn: String?,
		private val nameRu: String?
	) {
		fun getTypename(): String {
			return typename
		}

		fun getId(): String? {
			return id
		}

		fun getNameEn(): String? {
			return nameEn
		}

		fun getNameRu(): String? {
			return nameRu
		}

		fun marshaller(): k_2 {
			return object : k_2 {
				override fun a(writer: m_2) {
					writer.d(responseFields[0], getTypename())
					writer.d(responseFields[1], getId())
					writer.d(responseFields[2], getNameEn())
					writer.d(responseFields[3], getNameRu())
				}
			}
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Subcategory) return false
			return typename == other.typename &&
					id == other.id &&
					nameEn == other.nameEn &&
					nameRu == other.nameRu
		}

		override fun hashCode(): Int {
			var result = typename.hashCode()
			result = 31 * result + id.hashCode()
			result = 31 * result + nameEn.hashCode()
			result = 31 * result + nameRu.hashCode()
			return result
		}

		override fun toString(): String {
			// name_en and name_ru are the response names printed here. The Kotlin properties are
			// nameEn and nameRu.
			return "Subcategory(__typename=$typename, id=$id, name_en=$nameEn, name_ru=$nameRu)"
		}


		companion object {
			/**
			 * Only __typename is marked false in the fourth argument, matching the single !! in
			 * map().
			 */
			private val responseFields: Array<s4.i_2> = arrayOf(
				s4.i_2.i("__typename", "__typename", null, false, null),
				s4.i_2.i("id", "id", null, true, null),
				s4.i_2.i("name_en", "name_en", null, true, null),
				s4.i_2.i("name_ru", "name_ru", null, true, null)
			)

			fun map(reader: l_2): Subcategory {
				return Subcategory(
					typename = reader.d(responseFields[0])!!,
					id = reader.d(responseFields[1]),
					nameEn = reader.d(responseFields[2]),
					nameRu = reader.d(responseFields[3])
				)
			}
		}
	}

	companion object {
		/**
		 * In the raw string, ${'$'} yields a literal dollar sign so the variables are not taken as
		 * Kotlin templates. trimMargin removes everything up to and including each leading "|".
		 */
		private val operationDocument: String = u4.i_2.a(
			"""
        |query SearchQuery(${'$'}query: String!, ${'$'}id: String, ${'$'}nextPageToken: String, ${'$'}order: String, ${'$'}rating: Float, ${'$'}curr: String, ${'$'}min: Float, ${'$'}max: Float) {
        |  category(q: ${'$'}query, id: ${'$'}id, nextPageToken: ${'$'}nextPageToken, order: ${'$'}order, curr: ${'$'}curr, rating: ${'$'}rating, min: ${'$'}min, max: ${'$'}max) {
        |    __typename
        |    items {
        |      __typename
        |      id
        |      namerus
        |      nameeng
        |      min
        |      max
        |      tradecount
        |      reviews_count
        |      realsale
        |      category_id
        |      adminseq
        |      imageurl
        |      rating
        |      storenum
        |      curr
        |      seller_overall
        |      isAdult
        |    }
        |    subcategories {
        |      __typename
        |      id
        |      name_en
        |      name_ru
        |    }
        |    nextPageToken
        |    isLastPage
        |  }
        |}
        """.trimMargin()
		)

		/**
		 * This returns the same name that the document gives after the query keyword.
		 */
		private val operationName: s4.f_2 = object : s4.f_2 {
			override fun a(): String {
				return "SearchQuery"
			}
		}


	}
}
