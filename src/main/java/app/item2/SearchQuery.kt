/*
 * Defines a search operation for the Apollo GraphQL client: it sends a required search string plus
 * optional filter and paging inputs and turns the reply into typed objects. Constructor inputs
 * flow through the variables object, which OperationRequestBodyComposer pairs with the minified
 * operationDocument to build the request body. Replies go through SimpleOperationResponseParser,
 * which calls responseFieldMapper, then Data.map, Category.map, and Item.map or Subcategory.map
 * for each list element. Each nested class keeps a companion responseFields array whose index
 * order is shared by its map() reader and its marshaller() writer, so those two and the document
 * text must be changed together.
 */
package app.item2

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Only query is required; every other input defaults to Input.absent(). Each input name here must
 * match a variable name declared in operationDocument.
 */
class SearchQuery(
	val query: String,
	val id: Input<String> = Input.absent(),
	val nextPageToken: Input<String> = Input.absent(),
	val order: Input<String> = Input.absent(),
	val rating: Input<Double> = Input.absent(),
	val curr: Input<String> = Input.absent(),
	val min: Input<Double> = Input.absent(),
	val max: Input<Double> = Input.absent()
) : Query<SearchQuery.Data, SearchQuery.Data, Operation.Variables> {
	// Only inputs that were explicitly set are written out.
	@Transient
	val variables: Operation.Variables = object : Operation.Variables() {

		// This writer and the map built in valueMap() must stay in step: same keys, same conditions. The
		// Double inputs (rating, min, max) go through writeDouble, while the String inputs go through
		// writeString.
		override fun marshaller(): InputFieldMarshaller {
			// marshal runs when the request body is composed. query is written unconditionally
			// because the document declares it as String!, so a request without it would not match
			// the operation.
			return object : InputFieldMarshaller {
				override fun marshal(writer: InputFieldWriter) {
					writer.writeString("query", this@SearchQuery.query)
					// An input that is not defined is left out entirely, so the server sees the
					// variable as not provided. A defined input still passes its value to the
					// writer, even when that value is null.
					if (this@SearchQuery.id.defined) {
						writer.writeString("id", this@SearchQuery.id.value)
					}
					if (this@SearchQuery.nextPageToken.defined) {
						writer.writeString("nextPageToken", this@SearchQuery.nextPageToken.value)
					}
					if (this@SearchQuery.order.defined) {
						writer.writeString("order", this@SearchQuery.order.value)
					}
					if (this@SearchQuery.rating.defined) {
						writer.writeDouble("rating", this@SearchQuery.rating.value)
					}
					if (this@SearchQuery.curr.defined) {
						writer.writeString("curr", this@SearchQuery.curr.value)
					}
					if (this@SearchQuery.min.defined) {
						writer.writeDouble("min", this@SearchQuery.min.value)
					}
					if (this@SearchQuery.max.defined) {
						writer.writeDouble("max", this@SearchQuery.max.value)
					}
				}
			}
		}

		// This builds a LinkedHashMap, so keys keep insertion order with query first. For example,
		// SearchQuery("shoes", rating = Input.fromNullable(4.5)) gives {query=shoes, rating=4.5},
		// and every absent input is missing from the map.
		override fun valueMap(): Map<String, Any?> {
			val map = mutableMapOf<String, Any?>()
			map["query"] = this@SearchQuery.query
			if (this@SearchQuery.id.defined) {
				map["id"] = this@SearchQuery.id.value
			}
			if (this@SearchQuery.nextPageToken.defined) {
				map["nextPageToken"] = this@SearchQuery.nextPageToken.value
			}
			if (this@SearchQuery.order.defined) {
				map["order"] = this@SearchQuery.order.value
			}
			if (this@SearchQuery.rating.defined) {
				map["rating"] = this@SearchQuery.rating.value
			}
			if (this@SearchQuery.curr.defined) {
				map["curr"] = this@SearchQuery.curr.value
			}
			if (this@SearchQuery.min.defined) {
				map["min"] = this@SearchQuery.min.value
			}
			if (this@SearchQuery.max.defined) {
				map["max"] = this@SearchQuery.max.value
			}
			return map
		}
	}

	/**
	 * This returns the shared companion object, whose name matches the operation name written in
	 * operationDocument.
	 */
	override fun name(): OperationName {
		return operationName
	}

	/**
	 * The minified text is computed once in the companion and reused by every instance.
	 * composeRequestBody includes it only when withQueryDocument is true.
	 */
	override fun queryDocument(): String {
		return operationDocument
	}

	/**
	 * The identifier is a fixed literal and is not derived from operationDocument here, so editing
	 * the document text leaves it unchanged.
	 */
	override fun operationId(): String {
		return "e51cd934f262b362a5f6629a5873aed2333fe3f24d48b1ab3b8b9750e75548c2"
	}

	/**
	 * This returns the one variables object created at construction. All inputs are vals, so
	 * repeated calls to marshaller or valueMap see the same values.
	 */
	override fun variables(): Operation.Variables {
		return variables
	}

	/**
	 * The parser calls this mapper with a reader positioned at the response's data object, and the
	 * result becomes Response.data.
	 */
	override fun responseFieldMapper(): ResponseFieldMapper<Data> {
		return ResponseFieldMapper { Data.map(it) }
	}

	/**
	 * No conversion is needed here because the query's data type and wrapped type are both Data.
	 */
	override fun wrapData(data: Data?): Data? {
		return data
	}


	/**
	 * Every other parse overload funnels into this one, which hands the operation itself to the
	 * parser so it can reach responseFieldMapper.
	 */
	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
		SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

	/**
	 * The bytes are copied into an okio Buffer so that they can be read as a BufferedSource.
	 */
	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
		parse(Buffer().write(byteString), scalarTypeAdapters)

	/**
	 * The overloads without adapters use ScalarTypeAdapters.DEFAULT, so no custom scalar mapping
	 * is applied.
	 */
	override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

	override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

	/**
	 * All three flags are passed straight to the composer, so the caller chooses between a
	 * persisted-query body and a full-document body.
	 */
	override fun composeRequestBody(
		autoPersistQueries: Boolean,
		withQueryDocument: Boolean,
		scalarTypeAdapters: ScalarTypeAdapters
	): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

	/**
	 * This fixes autoPersistQueries to false and withQueryDocument to true, so the body always
	 * carries the full document text along with the variables.
	 */
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
		OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

	override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

	/**
	 * The comparison covers the same eight inputs that hashCode combines, which keeps equal
	 * queries hashing alike.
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
	 * Each step computes 31 times the running result plus the next hash, so the constructor order
	 * matters. With two parts a and b, the result is 31*a+b.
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

	/**
	 * Each Input is printed through its own toString, so absent and defined values appear as that
	 * type renders them.
	 */
	override fun toString(): String {
		return "SearchQuery(query=$query, id=$id, nextPageToken=$nextPageToken, order=$order, rating=$rating, curr=$curr, min=$min, max=$max)"
	}


	/**
	 * This is the root of the reply. category is nullable because its ResponseField is declared
	 * nullable by the true argument in forObject.
	 */
	class Data(
		val category: Category?
	) : Operation.Data {
		/** The same nullable category; a response without it gives null from both. */
		val categoryOrNull: Category? get() = category

		/**
		 * This mirrors Data.map by writing the single category field back through the same
		 * responseFields entry.
		 */
		override fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					// Data has a single response field, so index 0 is always category. A null
					// category passes a null marshaller to writeObject.
					val field = responseFields[0]
					writer.writeObject(field, category?.marshaller())
				}
			}
		}

		/**
		 * Two Data objects are equal exactly when their categories are equal. Two null categories
		 * also count as equal.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Data) return false
			return category == other.category
		}

		override fun hashCode(): Int {
			// The nullable hashCode extension returns 0 for a null category, so an empty reply
			// hashes to 0.
			return category.hashCode()
		}

		override fun toString(): String {
			return "Data(category=$category)"
		}


		companion object {
			/**
			 * The argument map binds each field argument to a variable by name. Only the q
			 * argument takes a variable named differently, query. The null last argument means the
			 * field has no inclusion conditions.
			 */
			val responseFields: Array<ResponseField> = arrayOf(
				ResponseField.forObject(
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
			 * readObject hands a nested reader to Category.map. When the reply holds no category,
			 * the result is null and Data.category is null.
			 */
			fun map(reader: ResponseReader): Data {
				return Data(
					category = reader.readObject<Category>(responseFields[0]) { categoryReader ->
						Category.map(categoryReader)
					}
				)
			}
		}
	}

	/**
	 * Only typename is required. The lists, the paging token and the last-page flag may all be
	 * null.
	 */
	class Category(
		val typename: String,
		val items: List<Item>?,
		val subcategories: List<Subcategory>?,
		val nextPageToken: String?,
		val isLastPage: Boolean?
	) {

		/**
		 * The writer calls follow responseFields indexes 0 to 4, and each call type must match the
		 * field type declared at that index.
		 */
		fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeString(responseFields[0], typename)
					// The list writers below decide how each element is written. A null list is
					// still passed along to the writer.
					writer.writeList(responseFields[1], items, ItemListWriter)
					writer.writeList(responseFields[2], subcategories, SubcategoryListWriter)
					writer.writeString(responseFields[3], nextPageToken)
					writer.writeBoolean(responseFields[4], isLastPage)
				}
			}
		}

		/**
		 * typename takes part in equality, so the same fields under different type names are not
		 * equal.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Category) return false
			return typename == other.typename &&
					items == other.items &&
					subcategories == other.subcategories &&
					nextPageToken == other.nextPageToken &&
					isLastPage == other.isLastPage
		}

		/**
		 * Null lists or values hash to 0 through Kotlin's nullable hashCode, before each step
		 * multiplies by 31.
		 */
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


		/**
		 * Each element is written as an object through its own marshaller, and a null element
		 * passes a null marshaller. A null list leaves the loop with nothing to write.
		 */
		private object ItemListWriter : ResponseWriter.ListWriter<Item?> {
			override fun write(list: List<Item?>?, listItemWriter: ResponseWriter.ListItemWriter) {
				list?.forEach { item ->
					listItemWriter.writeObject(item?.marshaller())
				}
			}
		}


		/**
		 * This works like ItemListWriter, but for Subcategory elements.
		 */
		private object SubcategoryListWriter : ResponseWriter.ListWriter<Subcategory?> {
			override fun write(list: List<Subcategory?>?, listItemWriter: ResponseWriter.ListItemWriter) {
				list?.forEach { item ->
					listItemWriter.writeObject(item?.marshaller())
				}
			}
		}


		/**
		 * Each list element is read as a nested object and built by Item.map.
		 */
		private object ItemListReader : ResponseReader.ListReader<Item> {
			override fun read(reader: ResponseReader.ListItemReader): Item {
				return reader.readObject<Item> { itemReader ->
					Item.map(itemReader)
				}
			}
		}


		/**
		 * Each list element is read as a nested object and built by Subcategory.map.
		 */
		private object SubcategoryListReader : ResponseReader.ListReader<Subcategory> {
			override fun read(reader: ResponseReader.ListItemReader): Subcategory {
				return reader.readObject<Subcategory> { subcategoryReader ->
					Subcategory.map(subcategoryReader)
				}
			}
		}


		companion object {
			/**
			 * Index 0, __typename, is the only field declared non-null by its false argument. The
			 * reader and writer rely on these index positions.
			 */
			val responseFields: Array<ResponseField> = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forList("items", "items", null, true, null),
				ResponseField.forList("subcategories", "subcategories", null, true, null),
				ResponseField.forString("nextPageToken", "nextPageToken", null, true, null),
				ResponseField.forBoolean("isLastPage", "isLastPage", null, true, null)
			)

			/**
			 * The !! on typename throws when the reply lacks __typename. map { it!! } throws if
			 * any list element came back null, while a null list stays null.
			 */
			fun map(reader: ResponseReader): Category {
				return Category(
					typename = reader.readString(responseFields[0])!!,
					items = reader.readList(responseFields[1], ItemListReader)?.map { it!! },
					subcategories = reader.readList(responseFields[2], SubcategoryListReader)?.map { it!! },
					nextPageToken = reader.readString(responseFields[3]),
					isLastPage = reader.readBoolean(responseFields[4])
				)
			}
		}
	}

	/**
	 * Only typename is non-null. The other 16 fields mirror the nullable fields in responseFields.
	 */
	class Item(
		val typename: String,
		val id: String?,
		val namerus: String?,
		val nameeng: String?,
		val min: Double?,
		val max: Double?,
		val tradecount: Int?,
		val reviewsCount: Int?,
		val realsale: Double?,
		val categoryId: String?,
		val adminseq: String?,
		val imageurl: String?,
		val rating: Double?,
		val storenum: String?,
		val curr: String?,
		val sellerOverall: Double?,
		val isAdult: Boolean?
	) {

		/**
		 * This writes 17 fields in index order 0 to 16. Each field is written with the
		 * writer call of its type, matching the reader calls in map().
		 */
		fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeString(responseFields[0], typename)
					writer.writeString(responseFields[1], id)
					writer.writeString(responseFields[2], namerus)
					writer.writeString(responseFields[3], nameeng)
					// These min and max values are read from the reply's items as Doubles at
					// indexes 4 and 5. They are separate from the query's min and max inputs.
					writer.writeDouble(responseFields[4], min)
					writer.writeDouble(responseFields[5], max)
					// tradecount and reviewsCount go through writeInt because indexes 6 and 7 are
					// declared with forInt.
					writer.writeInt(responseFields[6], tradecount)
					writer.writeInt(responseFields[7], reviewsCount)
					writer.writeDouble(responseFields[8], realsale)
					writer.writeString(responseFields[9], categoryId)
					writer.writeString(responseFields[10], adminseq)
					writer.writeString(responseFields[11], imageurl)
					writer.writeDouble(responseFields[12], rating)
					writer.writeString(responseFields[13], storenum)
					writer.writeString(responseFields[14], curr)
					writer.writeDouble(responseFields[15], sellerOverall)
					writer.writeBoolean(responseFields[16], isAdult)
				}
			}
		}

		/**
		 * Every one of the 17 properties must match for two items to be equal.
		 */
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
		 * All 17 properties are folded in constructor order, and each null contributes 0.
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

		override fun toString(): String {
			// Some labels use the reply's field names (reviews_count, category_id, seller_overall)
			// rather than the property names.
			return "Item(__typename=$typename, id=$id, namerus=$namerus, nameeng=$nameeng, min=$min, max=$max, tradecount=$tradecount, reviews_count=$reviewsCount, realsale=$realsale, category_id=$categoryId, adminseq=$adminseq, imageurl=$imageurl, rating=$rating, storenum=$storenum, curr=$curr, seller_overall=$sellerOverall, isAdult=$isAdult)"
		}


		companion object {
			/**
			 * Field names with underscores reach the camelCase properties only through the index
			 * shared with map(). These strings must match the field names in operationDocument.
			 */
			val responseFields: Array<ResponseField> = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("id", "id", null, true, null),
				ResponseField.forString("namerus", "namerus", null, true, null),
				ResponseField.forString("nameeng", "nameeng", null, true, null),
				ResponseField.forDouble("min", "min", null, true, null),
				ResponseField.forDouble("max", "max", null, true, null),
				ResponseField.forInt("tradecount", "tradecount", null, true, null),
				ResponseField.forInt("reviews_count", "reviews_count", null, true, null),
				ResponseField.forDouble("realsale", "realsale", null, true, null),
				ResponseField.forString("category_id", "category_id", null, true, null),
				ResponseField.forString("adminseq", "adminseq", null, true, null),
				ResponseField.forString("imageurl", "imageurl", null, true, null),
				ResponseField.forDouble("rating", "rating", null, true, null),
				ResponseField.forString("storenum", "storenum", null, true, null),
				ResponseField.forString("curr", "curr", null, true, null),
				ResponseField.forDouble("seller_overall", "seller_overall", null, true, null),
				ResponseField.forBoolean("isAdult", "isAdult", null, true, null)
			)

			/**
			 * The reader call on each line must match the field type at that index. readDouble,
			 * readInt, readString or readBoolean.
			 */
			fun map(reader: ResponseReader): Item {
				// Only typename is forced with !!, so a missing __typename throws while every
				// other missing field becomes null.
				return Item(
					typename = reader.readString(responseFields[0])!!,
					id = reader.readString(responseFields[1]),
					namerus = reader.readString(responseFields[2]),
					nameeng = reader.readString(responseFields[3]),
					min = reader.readDouble(responseFields[4]),
					max = reader.readDouble(responseFields[5]),
					tradecount = reader.readInt(responseFields[6]),
					reviewsCount = reader.readInt(responseFields[7]),
					realsale = reader.readDouble(responseFields[8]),
					categoryId = reader.readString(responseFields[9]),
					adminseq = reader.readString(responseFields[10]),
					imageurl = reader.readString(responseFields[11]),
					rating = reader.readDouble(responseFields[12]),
					storenum = reader.readString(responseFields[13]),
					curr = reader.readString(responseFields[14]),
					sellerOverall = reader.readDouble(responseFields[15]),
					isAdult = reader.readBoolean(responseFields[16])
				)
			}
		}
	}

	/**
	 * This has the same structure as Item but smaller. Only typename is non-null.
	 */
	class Subcategory(
		val typename: String,
		val id: String?,
		val nameEn: String?,
		val nameRu: String?
	) {

		/**
		 * The four strings are written in responseFields order 0 to 3.
		 */
		fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeString(responseFields[0], typename)
					writer.writeString(responseFields[1], id)
					writer.writeString(responseFields[2], nameEn)
					writer.writeString(responseFields[3], nameRu)
				}
			}
		}

		/**
		 * Equality covers typename and all three optional strings.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Subcategory) return false
			return typename == other.typename &&
					id == other.id &&
					nameEn == other.nameEn &&
					nameRu == other.nameRu
		}

		/**
		 * Null values hash to 0 before each step multiplies by 31.
		 */
		override fun hashCode(): Int {
			var result = typename.hashCode()
			result = 31 * result + id.hashCode()
			result = 31 * result + nameEn.hashCode()
			result = 31 * result + nameRu.hashCode()
			return result
		}

		override fun toString(): String {
			// Labels name_en and name_ru follow the reply's field names.
			return "Subcategory(__typename=$typename, id=$id, name_en=$nameEn, name_ru=$nameRu)"
		}


		companion object {
			/**
			 * The index order here is relied on by both map() and marshaller().
			 */
			val responseFields: Array<ResponseField> = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("id", "id", null, true, null),
				ResponseField.forString("name_en", "name_en", null, true, null),
				ResponseField.forString("name_ru", "name_ru", null, true, null)
			)

			/**
			 * A missing __typename throws here, and the other three fields may be null.
			 */
			fun map(reader: ResponseReader): Subcategory {
				return Subcategory(
					typename = reader.readString(responseFields[0])!!,
					id = reader.readString(responseFields[1]),
					nameEn = reader.readString(responseFields[2]),
					nameRu = reader.readString(responseFields[3])
				)
			}
		}
	}

	/**
	 * These values are built once per class load and shared by every SearchQuery instance.
	 */
	companion object {
		/**
		 * trimMargin strips each line up to the bar, then minify compacts the whitespace. ${'$'}
		 * produces a literal dollar sign because a bare $ would start a Kotlin string template.
		 * Variable names declared here must match the keys in marshaller, valueMap and
		 * Data.responseFields.
		 */
		val operationDocument: String = QueryDocumentMinifier.minify(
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
		 * The returned name must equal the operation name in operationDocument, which is
		 * SearchQuery.
		 */
		val operationName: OperationName = object : OperationName {
			override fun name(): String {
				return "SearchQuery"
			}
		}


	}
}
