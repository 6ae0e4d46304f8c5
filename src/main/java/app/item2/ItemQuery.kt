/*
 * Defines a GraphQL query that fetches one item by an optional string id, along with typed models
 * for the reply and the code to read and write them. A caller builds ItemQuery with an Input id,
 * and variables() turns that id into the request's variable map. composeRequestBody packs
 * DOCUMENT, the variables and the operation name into a request body. The parse overloads feed a
 * reply through responseFieldMapper into Data.fromResponse, which descends into Item and its
 * nested types. Each nested type keeps a private RESPONSE_FIELDS array whose positions are shared
 * by its marshaller and fromResponse, so the array, the constructor and the selection in DOCUMENT
 * must stay in the same order and shape.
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
 * The id wrapper has three states that matter. Absent, the default, leaves id out of the variables
 * entirely. Defined with a string sends that string. Defined with null sends an explicit null.
 * Equality as a data class rests on id alone.
 */
data class ItemQuery(
	val id: Input<String?> = Input.absent()
) : Query<ItemQuery.Data, ItemQuery.Data, Operation.Variables> {
	// Built once per query instance and kept out of equality and serialization.
	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
		// Adds the key only when id.defined is true. ItemQuery() yields an empty map, and an id
		// defined as "42" yields {id=42}. An id defined as null gives {id=null}, which is not the
		// same as a missing key.
		override fun valueMap(): Map<String, Any?> {
			val result = mutableMapOf<String, Any?>()
			if (id.defined) {
				result["id"] = id.value
			}
			// A fresh map is built on every call, so callers can change the result without
			// affecting the query.
			return result
		}

		// Writes the same single variable under the same condition as valueMap, so the two views
		// of the variables agree; keep them in step if a variable is added.
		override fun marshaller(): InputFieldMarshaller {
			return InputFieldMarshaller {
				if (id.defined) {
					// writeString receives id.value, which is null when id was defined with a null
					// value.
					it.writeString("id", id.value)
				}
			}
		}
	}

	/**
	 * DOCUMENT is minified once in the companion, so every call returns the same string.
	 */
	override fun queryDocument(): String = DOCUMENT

	override fun name(): OperationName {
		// The name returned is "Item", the same as the operation name declared at the head of
		// DOCUMENT.
		return OPERATION
	}

	/**
	 * Returns a fixed literal. Nothing in this class computes it from DOCUMENT, so editing the
	 * query text leaves this value unchanged.
	 */
	override fun operationId(): String {
		return "7f38213313d98f3f55f39861c66cf0a239523169e9a93546ec9ffd889e287c9b"
	}

	/**
	 * Hands out the single Variables object built at construction; its methods read id afresh on
	 * every call.
	 */
	override fun variables(): Operation.Variables {
		return variables
	}

	/**
	 * Data is both the raw and the wrapped type here, so the value passes through unchanged, null
	 * included.
	 */
	override fun wrapData(data: Data?): ItemQuery.Data? {
		return data
	}


	/**
	 * All four parse overloads end here. The library parser reads the reply from source and builds
	 * Data through responseFieldMapper(), with scalarTypeAdapters passed along to it.
	 */
	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
		SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

	/**
	 * Copies the bytes into a fresh okio Buffer so they can be read as a BufferedSource by the
	 * overload above.
	 */
	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
		parse(Buffer().write(byteString), scalarTypeAdapters)

	/**
	 * Uses ScalarTypeAdapters.DEFAULT when the caller supplies no adapters.
	 */
	override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

	/**
	 * Goes through the ByteString overload above, then the Buffer path, then the library parser.
	 */
	override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

	/**
	 * Leaves the whole body layout to the library composer; autoPersistQueries and
	 * withQueryDocument are forwarded exactly as given.
	 */
	override fun composeRequestBody(
		autoPersistQueries: Boolean,
		withQueryDocument: Boolean,
		scalarTypeAdapters: ScalarTypeAdapters
	): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

	/**
	 * Fixes the flags to no auto-persisted queries and the full query document included, so this
	 * body always carries DOCUMENT.
	 */
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
		OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

	/**
	 * Same as the overload above, with the default scalar adapters.
	 */
	override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
	/**
	 * Parsing starts at Data, which reads the top-level item field and recurses into each nested
	 * type.
	 */
	override fun responseFieldMapper(): ResponseFieldMapper<Data> {
		return ResponseFieldMapper<Data> { Data.fromResponse(it) }
	}

	/**
	 * Holds the item fields selected in DOCUMENT. Only __typename is non-null; every other field
	 * is nullable because each RESPONSE_FIELDS entry after the first is marked optional. The
	 * constructor order matches RESPONSE_FIELDS index by index, and fromResponse depends on that
	 * because it passes its values positionally.
	 */
	data class Item(
		val __typename: String,
		val id: String?,
		val namerus: String?,
		val nameeng: String?,
		val imageurl: String?,
		val storenum: String?,
		val tradecount: Int?,
		val isAdult: Boolean?,
		val reviews_count: Int?,
		val rating: Double?,
		val category_id: String?,
		val adminseq: String?,
		val specs: List<Spec>?,
		val lastPrice: LastPrice?,
		val priceStats: PriceStats?,
		val prices: List<Price>?,
		val images: List<Image>?,
		val seller: Seller?,
		val detailedSeller: DetailedSeller?,
		val feedbacks: List<Feedback>?
	) {
		/**
		 * Writes fields back in RESPONSE_FIELDS order and picks the writer by field type: writeInt
		 * for tradecount and reviews_count, writeDouble for rating, writeBoolean for isAdult, and
		 * writeObject or writeList for nested values.
		 */
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller {
				// __typename at index 0 is the only value that can never be null here.
				it.writeString(
					Item.RESPONSE_FIELDS[0],
					__typename
				)
				it.writeString(
					Item.RESPONSE_FIELDS[1],
					id
				)
				it.writeString(
					Item.RESPONSE_FIELDS[2],
					namerus
				)
				it.writeString(
					Item.RESPONSE_FIELDS[3],
					nameeng
				)
				it.writeString(
					Item.RESPONSE_FIELDS[4],
					imageurl
				)
				it.writeString(
					Item.RESPONSE_FIELDS[5],
					storenum
				)
				it.writeInt(
					Item.RESPONSE_FIELDS[6],
					tradecount
				)
				it.writeBoolean(
					Item.RESPONSE_FIELDS[7],
					isAdult
				)
				it.writeInt(
					Item.RESPONSE_FIELDS[8],
					reviews_count
				)
				it.writeDouble(
					Item.RESPONSE_FIELDS[9],
					rating
				)
				it.writeString(
					Item.RESPONSE_FIELDS[10],
					category_id
				)
				it.writeString(
					Item.RESPONSE_FIELDS[11],
					adminseq
				)
				// The lambda walks the list and gives each spec its own marshaller. A null list
				// runs no loop, and a null element is handed on as a null object.
				it.writeList(
					Item.RESPONSE_FIELDS[12],
					specs
				) { items, listItemWriter ->
					items?.forEach { spec -> listItemWriter.writeObject(spec?.marshaller()) }
				}
				// lastPrice?.marshaller() yields null when lastPrice is null, so the field is
				// written with no nested marshaller.
				it.writeObject(
					Item.RESPONSE_FIELDS[13],
					lastPrice?.marshaller()
				)
				it.writeObject(
					Item.RESPONSE_FIELDS[14],
					priceStats?.marshaller()
				)
				// Same list pattern as specs, with one nested marshaller per price.
				it.writeList(
					Item.RESPONSE_FIELDS[15],
					prices
				) { items, listItemWriter ->
					items?.forEach { price -> listItemWriter.writeObject(price?.marshaller()) }
				}
				// Same list pattern again, for Image objects rather than the plain strings used in
				// Feedback.images.
				it.writeList(
					Item.RESPONSE_FIELDS[16],
					images
				) { items, listItemWriter ->
					items?.forEach { image -> listItemWriter.writeObject(image?.marshaller()) }
				}
				it.writeObject(
					Item.RESPONSE_FIELDS[17],
					seller?.marshaller()
				)
				it.writeObject(
					Item.RESPONSE_FIELDS[18],
					detailedSeller?.marshaller()
				)
				// Last field at index 19; each feedback writes its own images list of strings
				// inside its marshaller.
				it.writeList(
					Item.RESPONSE_FIELDS[19],
					feedbacks
				) { items, listItemWriter ->
					items?.forEach { feedback -> listItemWriter.writeObject(feedback?.marshaller()) }
				}
			}
		}

		companion object {
			/**
			 * The order here fixes the index used in both marshaller and fromResponse: index 0 is
			 * __typename, 12 is specs and 19 is feedbacks. The fourth argument is the optional
			 * flag, and only __typename passes false. Inserting an entry shifts every later index
			 * in both methods.
			 */
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("id", "id", null, true, null),
				ResponseField.forString("namerus", "namerus", null, true, null),
				ResponseField.forString("nameeng", "nameeng", null, true, null),
				ResponseField.forString("imageurl", "imageurl", null, true, null),
				ResponseField.forString("storenum", "storenum", null, true, null),
				ResponseField.forInt("tradecount", "tradecount", null, true, null),
				ResponseField.forBoolean("isAdult", "isAdult", null, true, null),
				ResponseField.forInt("reviews_count", "reviews_count", null, true, null),
				ResponseField.forDouble("rating", "rating", null, true, null),
				ResponseField.forString("category_id", "category_id", null, true, null),
				ResponseField.forString("adminseq", "adminseq", null, true, null),
				ResponseField.forList("specs", "specs", null, true, null),
				ResponseField.forObject("lastPrice", "lastPrice", null, true, null),
				ResponseField.forObject("priceStats", "priceStats", null, true, null),
				ResponseField.forList("prices", "prices", null, true, null),
				ResponseField.forList("images", "images", null, true, null),
				ResponseField.forObject("seller", "seller", null, true, null),
				ResponseField.forObject("detailedSeller", "detailedSeller", null, true, null),
				ResponseField.forList("feedbacks", "feedbacks", null, true, null)
			)

			/**
			 * Reads each field in array order. __typename goes through !!, so a null typename
			 * throws NullPointerException. For the four lists, each element is read as an object
			 * and the result is mapped with it!!. A null list stays null, but a list such as
			 * [spec, null] throws on the null entry.
			 */
			fun fromResponse(reader: ResponseReader): Item {
				return Item(
					reader.readString(RESPONSE_FIELDS[0])!!, reader.readString(RESPONSE_FIELDS[1]),
					reader.readString(RESPONSE_FIELDS[2]), reader.readString(
						RESPONSE_FIELDS[3]
					), reader.readString(
						RESPONSE_FIELDS[4]
					), reader.readString(RESPONSE_FIELDS[5]),
					reader.readInt(RESPONSE_FIELDS[6]), reader.readBoolean(
						RESPONSE_FIELDS[7]
					), reader.readInt(
						RESPONSE_FIELDS[8]
					), reader.readDouble(
						RESPONSE_FIELDS[9]
					),
					reader.readString(RESPONSE_FIELDS[10]), reader.readString(
						RESPONSE_FIELDS[11]
					), reader.readList(
						RESPONSE_FIELDS[12]
					) { it.readObject { objectReader -> Spec.fromResponse(objectReader) } }?.map { it!! }, reader.readObject(
						RESPONSE_FIELDS[13]
					) { LastPrice.fromResponse(it) },
					reader.readObject(
						RESPONSE_FIELDS[14]
					) { PriceStats.fromResponse(it) }, reader.readList(
						RESPONSE_FIELDS[15]
					) { it.readObject { objectReader -> Price.fromResponse(objectReader) } }?.map { it!! },
					reader.readList(
						RESPONSE_FIELDS[16]
					) { it.readObject { objectReader -> Image.fromResponse(objectReader) } }?.map { it!! }, reader.readObject(
						RESPONSE_FIELDS[17]
					) { Seller.fromResponse(it) },
					reader.readObject(
						RESPONSE_FIELDS[18]
					) { DetailedSeller.fromResponse(it) },
					reader.readList(
						RESPONSE_FIELDS[19]
					) { it.readObject { objectReader -> Feedback.fromResponse(objectReader) } }?.map { it!! }
				)
			}
		}
	}

	/**
	 * A spec pairs a Name and a Value, each of which may be null on its own.
	 */
	data class Spec(
		val __typename: String,
		val name: Name?,
		val value: Value?
	) {
		/**
		 * Writes the typename, then hands name and value to their own marshallers, passing null
		 * where either is missing.
		 */
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller {
				it.writeString(
					Spec.RESPONSE_FIELDS[0],
					__typename
				)
				it.writeObject(
					Spec.RESPONSE_FIELDS[1],
					name?.marshaller()
				)
				it.writeObject(
					Spec.RESPONSE_FIELDS[2],
					value?.marshaller()
				)
			}
		}

		companion object {
			/**
			 * Index 1 is name and index 2 is value, matching the constructor order that
			 * fromResponse relies on.
			 */
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forObject("name", "name", null, true, null),
				ResponseField.forObject("value", "value", null, true, null)
			)

			/**
			 * Nested name and value objects are parsed by their own classes; only the typename is
			 * required.
			 */
			fun fromResponse(reader: ResponseReader): Spec {
				return Spec(
					reader.readString(RESPONSE_FIELDS[0])!!,
					reader.readObject(
						RESPONSE_FIELDS[1]
					) { Name.fromResponse(it) },
					reader.readObject(
						RESPONSE_FIELDS[2]
					) { Value.fromResponse(it) }
				)
			}
		}
	}

	/**
	 * Carries ru and en strings, both nullable. Value has the same shape but is a separate class
	 * with its own field array, so changes to one do not carry over to the other.
	 */
	data class Name(
		val __typename: String,
		val ru: String?,
		val en: String?
	) {
		/**
		 * Writes three strings in array order, with nulls written as they are.
		 */
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller {
				it.writeString(
					Name.RESPONSE_FIELDS[0],
					__typename
				)
				it.writeString(
					Name.RESPONSE_FIELDS[1],
					ru
				)
				it.writeString(
					Name.RESPONSE_FIELDS[2],
					en
				)
			}
		}

		companion object {
			/**
			 * Both text fields are optional; __typename is the only required entry.
			 */
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("ru", "ru", null, true, null),
				ResponseField.forString("en", "en", null, true, null)
			)

			/**
			 * Throws NullPointerException if __typename reads as null; ru and en may each be null
			 * independently.
			 */
			fun fromResponse(reader: ResponseReader): Name {
				return Name(
					reader.readString(RESPONSE_FIELDS[0])!!, reader.readString(
						RESPONSE_FIELDS[1]
					), reader.readString(
						RESPONSE_FIELDS[2]
					)
				)
			}
		}
	}

	/**
	 * Same layout as Name, used for the value side of a Spec.
	 */
	data class Value(
		val __typename: String,
		val ru: String?,
		val en: String?
	) {
		/**
		 * Writes the typename, ru and en in that order, matching RESPONSE_FIELDS.
		 */
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller {
				it.writeString(Value.RESPONSE_FIELDS[0], __typename)
				it.writeString(
					Value.RESPONSE_FIELDS[1],
					ru
				)
				it.writeString(
					Value.RESPONSE_FIELDS[2],
					en
				)
			}
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("ru", "ru", null, true, null),
				ResponseField.forString("en", "en", null, true, null)
			)

			/**
			 * Index 0 goes through !!; the two language strings are taken as read.
			 */
			fun fromResponse(reader: ResponseReader): Value {
				return Value(
					reader.readString(RESPONSE_FIELDS[0])!!, reader.readString(
						RESPONSE_FIELDS[1]
					), reader.readString(RESPONSE_FIELDS[2])
				)
			}
		}
	}

	/**
	 * Holds the price fields of a single record. min and max are doubles, and date and curr are
	 * strings exactly as the reply gives them, with no parsing or currency conversion here. Price
	 * below has the same fields in the same order.
	 */
	data class LastPrice(
		val __typename: String,
		val id: String?,
		val date: String?,
		val min: Double?,
		val max: Double?,
		val curr: String?
	) {
		/**
		 * min and max use writeDouble to match the forDouble entries at indexes 3 and 4.
		 */
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller {
				it.writeString(
					LastPrice.RESPONSE_FIELDS[0],
					__typename
				)
				it.writeString(
					LastPrice.RESPONSE_FIELDS[1],
					id
				)
				it.writeString(
					LastPrice.RESPONSE_FIELDS[2],
					date
				)
				it.writeDouble(
					LastPrice.RESPONSE_FIELDS[3],
					min
				)
				it.writeDouble(
					LastPrice.RESPONSE_FIELDS[4],
					max
				)
				it.writeString(
					LastPrice.RESPONSE_FIELDS[5],
					curr
				)
			}
		}

		companion object {
			/**
			 * Six entries; id and date are strings even though date could carry a time value, so
			 * any parsing is left to callers.
			 */
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("id", "id", null, true, null),
				ResponseField.forString("date", "date", null, true, null),
				ResponseField.forDouble("min", "min", null, true, null),
				ResponseField.forDouble("max", "max", null, true, null),
				ResponseField.forString("curr", "curr", null, true, null)
			)

			/**
			 * Values are passed positionally: indexes 3 and 4 go through readDouble. Swapping
			 * their array entries without the constructor would silently swap min and max.
			 */
			fun fromResponse(reader: ResponseReader): LastPrice {
				return LastPrice(
					reader.readString(RESPONSE_FIELDS[0])!!,
					reader.readString(RESPONSE_FIELDS[1]), reader.readString(
						RESPONSE_FIELDS[2]
					),
					reader.readDouble(RESPONSE_FIELDS[3]), reader.readDouble(
						RESPONSE_FIELDS[4]
					),
					reader.readString(RESPONSE_FIELDS[5])
				)
			}
		}
	}

	/**
	 * The summary figures min, max and average come straight from the reply; nothing here computes
	 * them from prices.
	 */
	data class PriceStats(
		val __typename: String,
		val min: Double?,
		val max: Double?,
		val average: Double?,
		val curr: String?
	) {
		/**
		 * Three doubles sit between the typename and curr, written in array order.
		 */
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller {
				it.writeString(
					PriceStats.RESPONSE_FIELDS[0],
					__typename
				)
				it.writeDouble(
					PriceStats.RESPONSE_FIELDS[1],
					min
				)
				it.writeDouble(
					PriceStats.RESPONSE_FIELDS[2],
					max
				)
				it.writeDouble(
					PriceStats.RESPONSE_FIELDS[3],
					average
				)
				it.writeString(
					PriceStats.RESPONSE_FIELDS[4],
					curr
				)
			}
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forDouble("min", "min", null, true, null),
				ResponseField.forDouble("max", "max", null, true, null),
				ResponseField.forDouble("average", "average", null, true, null),
				ResponseField.forString("curr", "curr", null, true, null)
			)

			/**
			 * Reads four optional values after the required typename; curr is at index 4 here, not
			 * at index 5 as in Price.
			 */
			fun fromResponse(reader: ResponseReader): PriceStats {
				return PriceStats(
					reader.readString(RESPONSE_FIELDS[0])!!,
					reader.readDouble(RESPONSE_FIELDS[1]), reader.readDouble(
						RESPONSE_FIELDS[2]
					),
					reader.readDouble(RESPONSE_FIELDS[3]), reader.readString(
						RESPONSE_FIELDS[4]
					)
				)
			}
		}
	}

	/**
	 * One entry of the prices list. It has the same fields as LastPrice but is a separate class,
	 * so each keeps its own RESPONSE_FIELDS.
	 */
	data class Price(
		val __typename: String,
		val id: String?,
		val date: String?,
		val min: Double?,
		val max: Double?,
		val curr: String?
	) {
		/**
		 * Writes the same six fields in the same order as LastPrice.marshaller.
		 */
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller {
				it.writeString(
					Price.RESPONSE_FIELDS[0],
					__typename
				)
				it.writeString(
					Price.RESPONSE_FIELDS[1],
					id
				)
				it.writeString(
					Price.RESPONSE_FIELDS[2],
					date
				)
				it.writeDouble(
					Price.RESPONSE_FIELDS[3],
					min
				)
				it.writeDouble(
					Price.RESPONSE_FIELDS[4],
					max
				)
				it.writeString(
					Price.RESPONSE_FIELDS[5],
					curr
				)
			}
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("id", "id", null, true, null),
				ResponseField.forString("date", "date", null, true, null),
				ResponseField.forDouble("min", "min", null, true, null),
				ResponseField.forDouble("max", "max", null, true, null),
				ResponseField.forString("curr", "curr", null, true, null)
			)

			/**
			 * Same positional reading as LastPrice.fromResponse; a null typename throws.
			 */
			fun fromResponse(reader: ResponseReader): Price {
				return Price(
					reader.readString(RESPONSE_FIELDS[0])!!,
					reader.readString(RESPONSE_FIELDS[1]), reader.readString(
						RESPONSE_FIELDS[2]
					),
					reader.readDouble(RESPONSE_FIELDS[3]), reader.readDouble(
						RESPONSE_FIELDS[4]
					),
					reader.readString(RESPONSE_FIELDS[5])
				)
			}
		}
	}

	/**
	 * Holds only src beyond the typename, kept as a raw string.
	 */
	data class Image(
		val __typename: String,
		val src: String?
	) {
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller {
				it.writeString(Image.RESPONSE_FIELDS[0], __typename)
				it.writeString(
					Image.RESPONSE_FIELDS[1],
					src
				)
			}
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("src", "src", null, true, null)
			)

			/**
			 * A null typename throws; a null src is kept.
			 */
			fun fromResponse(reader: ResponseReader): Image {
				return Image(
					reader.readString(RESPONSE_FIELDS[0])!!,
					reader.readString(RESPONSE_FIELDS[1])
				)
			}
		}
	}

	/**
	 * Most seller figures, including threemonthnegative and the three eval fields, are typed as
	 * strings; only sellerscore is an Int. DetailedSeller holds similarly named values with
	 * numeric types.
	 */
	data class Seller(
		val __typename: String,
		val adminseq: String?,
		val storenum: String?,
		val storename: String?,
		val sellerscore: Int?,
		val since: String?,
		val threemonthnegative: String?,
		val prodesceval: String?,
		val sellerserviceeval: String?,
		val shippingserviceeval: String?,
		val created_at: String?,
		val updated_at: String?
	) {
		/**
		 * Twelve fields are written in array order; index 4 alone uses writeInt.
		 */
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller {
				it.writeString(
					Seller.RESPONSE_FIELDS[0],
					__typename
				)
				it.writeString(
					Seller.RESPONSE_FIELDS[1],
					adminseq
				)
				it.writeString(
					Seller.RESPONSE_FIELDS[2],
					storenum
				)
				it.writeString(
					Seller.RESPONSE_FIELDS[3],
					storename
				)
				it.writeInt(
					Seller.RESPONSE_FIELDS[4],
					sellerscore
				)
				it.writeString(
					Seller.RESPONSE_FIELDS[5],
					since
				)
				it.writeString(
					Seller.RESPONSE_FIELDS[6],
					threemonthnegative
				)
				it.writeString(
					Seller.RESPONSE_FIELDS[7],
					prodesceval
				)
				it.writeString(
					Seller.RESPONSE_FIELDS[8],
					sellerserviceeval
				)
				it.writeString(
					Seller.RESPONSE_FIELDS[9],
					shippingserviceeval
				)
				it.writeString(
					Seller.RESPONSE_FIELDS[10],
					created_at
				)
				it.writeString(
					Seller.RESPONSE_FIELDS[11],
					updated_at
				)
			}
		}

		companion object {
			/**
			 * Twelve entries; created_at and updated_at stay as strings, with no date parsing.
			 */
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("adminseq", "adminseq", null, true, null),
				ResponseField.forString("storenum", "storenum", null, true, null),
				ResponseField.forString("storename", "storename", null, true, null),
				ResponseField.forInt("sellerscore", "sellerscore", null, true, null),
				ResponseField.forString("since", "since", null, true, null),
				ResponseField.forString("threemonthnegative", "threemonthnegative", null, true, null),
				ResponseField.forString("prodesceval", "prodesceval", null, true, null),
				ResponseField.forString("sellerserviceeval", "sellerserviceeval", null, true, null),
				ResponseField.forString("shippingserviceeval", "shippingserviceeval", null, true, null),
				ResponseField.forString("created_at", "created_at", null, true, null),
				ResponseField.forString("updated_at", "updated_at", null, true, null)
			)

			/**
			 * Passes twelve values positionally; the !! on index 0 is the only check.
			 */
			fun fromResponse(reader: ResponseReader): Seller {
				return Seller(
					reader.readString(RESPONSE_FIELDS[0])!!,
					reader.readString(RESPONSE_FIELDS[1]), reader.readString(
						RESPONSE_FIELDS[2]
					),
					reader.readString(RESPONSE_FIELDS[3]), reader.readInt(
						RESPONSE_FIELDS[4]
					),
					reader.readString(RESPONSE_FIELDS[5]), reader.readString(
						RESPONSE_FIELDS[6]
					),
					reader.readString(RESPONSE_FIELDS[7]), reader.readString(
						RESPONSE_FIELDS[8]
					),
					reader.readString(RESPONSE_FIELDS[9]), reader.readString(
						RESPONSE_FIELDS[10]
					),
					reader.readString(RESPONSE_FIELDS[11])
				)
			}
		}
	}

	/**
	 * Mixes Int fields (age, rating, overall) with Double fields (comm, desc, ship,
	 * threeMonthNegative). For each index, the writer and reader must use the same type as its
	 * ResponseField entry.
	 */
	data class DetailedSeller(
		val __typename: String,
		val age: Int?,
		val name: String?,
		val comm: Double?,
		val desc: Double?,
		val ship: Double?,
		val rating: Int?,
		val threeMonthNegative: Double?,
		val updated_at: String?,
		val overall: Int?
	) {
		/**
		 * Writer calls follow the types in RESPONSE_FIELDS: Int at indexes 1, 6 and 9, and Double
		 * at 3, 4, 5 and 7.
		 */
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller {
				it.writeString(
					DetailedSeller.RESPONSE_FIELDS[0],
					__typename
				)
				it.writeInt(
					DetailedSeller.RESPONSE_FIELDS[1],
					age
				)
				it.writeString(
					DetailedSeller.RESPONSE_FIELDS[2],
					name
				)
				it.writeDouble(
					DetailedSeller.RESPONSE_FIELDS[3],
					comm
				)
				it.writeDouble(
					DetailedSeller.RESPONSE_FIELDS[4],
					desc
				)
				it.writeDouble(
					DetailedSeller.RESPONSE_FIELDS[5],
					ship
				)
				it.writeInt(
					DetailedSeller.RESPONSE_FIELDS[6],
					rating
				)
				it.writeDouble(
					DetailedSeller.RESPONSE_FIELDS[7],
					threeMonthNegative
				)
				it.writeString(
					DetailedSeller.RESPONSE_FIELDS[8],
					updated_at
				)
				it.writeInt(
					DetailedSeller.RESPONSE_FIELDS[9],
					overall
				)
			}
		}

		companion object {
			/**
			 * Ten entries; threeMonthNegative is a Double here, while Seller keeps the similarly
			 * named threemonthnegative as a string.
			 */
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forInt("age", "age", null, true, null),
				ResponseField.forString("name", "name", null, true, null),
				ResponseField.forDouble("comm", "comm", null, true, null),
				ResponseField.forDouble("desc", "desc", null, true, null),
				ResponseField.forDouble("ship", "ship", null, true, null),
				ResponseField.forInt("rating", "rating", null, true, null),
				ResponseField.forDouble("threeMonthNegative", "threeMonthNegative", null, true, null),
				ResponseField.forString("updated_at", "updated_at", null, true, null),
				ResponseField.forInt("overall", "overall", null, true, null)
			)

			/**
			 * Reads the ten values positionally with the same type per index as marshaller uses.
			 */
			fun fromResponse(reader: ResponseReader): DetailedSeller {
				return DetailedSeller(
					reader.readString(RESPONSE_FIELDS[0])!!,
					reader.readInt(RESPONSE_FIELDS[1]), reader.readString(
						RESPONSE_FIELDS[2]
					),
					reader.readDouble(RESPONSE_FIELDS[3]), reader.readDouble(
						RESPONSE_FIELDS[4]
					),
					reader.readDouble(RESPONSE_FIELDS[5]), reader.readInt(
						RESPONSE_FIELDS[6]
					),
					reader.readDouble(RESPONSE_FIELDS[7]), reader.readString(
						RESPONSE_FIELDS[8]
					),
					reader.readInt(RESPONSE_FIELDS[9])
				)
			}
		}
	}

	/**
	 * images here is a list of plain strings whose entries may be null, unlike Item.images, which
	 * holds Image objects.
	 */
	data class Feedback(
		val __typename: String,
		val id: String?,
		val item_id: String?,
		val stars: Int?,
		val images: List<String?>?,
		val date: String?,
		val text: String?
	) {
		/**
		 * Writes seven fields; index 4 is the only list, and the rest are scalars.
		 */
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller {
				it.writeString(
					Feedback.RESPONSE_FIELDS[0],
					__typename
				)
				it.writeString(
					Feedback.RESPONSE_FIELDS[1],
					id
				)
				it.writeString(
					Feedback.RESPONSE_FIELDS[2],
					item_id
				)
				it.writeInt(
					Feedback.RESPONSE_FIELDS[3],
					stars
				)
				// Writes each string directly with writeString, so null entries are written as
				// nulls rather than dropped.
				it.writeList(
					Feedback.RESPONSE_FIELDS[4],
					images
				) { items, listItemWriter ->
					items?.forEach { image -> listItemWriter.writeString(image) }
				}
				it.writeString(
					Feedback.RESPONSE_FIELDS[5],
					date
				)
				it.writeString(
					Feedback.RESPONSE_FIELDS[6],
					text
				)
			}
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("id", "id", null, true, null),
				ResponseField.forString("item_id", "item_id", null, true, null),
				ResponseField.forInt("stars", "stars", null, true, null),
				ResponseField.forList("images", "images", null, true, null),
				ResponseField.forString("date", "date", null, true, null),
				ResponseField.forString("text", "text", null, true, null)
			)

			/**
			 * The images list is read with readString per element and kept as List<String?>.
			 * Unlike the lists in Item, there is no it!!, so a null entry is kept instead of
			 * throwing.
			 */
			fun fromResponse(reader: ResponseReader): Feedback {
				return Feedback(
					reader.readString(RESPONSE_FIELDS[0])!!,
					reader.readString(RESPONSE_FIELDS[1]), reader.readString(
						RESPONSE_FIELDS[2]
					),
					reader.readInt(RESPONSE_FIELDS[3]), reader.readList(
						RESPONSE_FIELDS[4]
					) { it.readString() },
					reader.readString(RESPONSE_FIELDS[5]), reader.readString(
						RESPONSE_FIELDS[6]
					)
				)
			}
		}
	}

	/**
	 * Root of the reply, holding a single nullable item.
	 */
	data class Data(
		val item: Item?
	) : Operation.Data {
		/**
		 * Writes item under the field definition that carries the id argument.
		 */
		override fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller {
				it.writeObject(
					Data.RESPONSE_FIELDS[0],
					item?.marshaller()
				)
			}
		}

		companion object {
			/**
			 * The item field takes an argument map in which id refers to the operation variable
			 * named id rather than a literal value, so one field definition serves every ItemQuery
			 * instance.
			 */
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forObject(
					"item", "item",
					mapOf<String, Any>(
						"id" to mapOf<String, Any>(
							"kind" to "Variable",
							"variableName" to "id"
						)
					),
					true, null
				)
			)

			/**
			 * Entry point used by responseFieldMapper; it reads the single item field and hands
			 * its object reader to Item.fromResponse.
			 */
			fun fromResponse(reader: ResponseReader): Data {
				return Data(
					reader.readObject(
						RESPONSE_FIELDS[0]
					) { Item.fromResponse(it) }
				)
			}
		}
	}

	companion object {
		/**
		 * Built once when the companion initialises. ${'$'} inserts a literal dollar sign, since a
		 * bare $id would be a Kotlin string template. Every field selected here must have a
		 * matching RESPONSE_FIELDS entry in the class that reads it, in a matching position.
		 */
		private val DOCUMENT: String = QueryDocumentMinifier.minify("query Item(${'$'}id: String) {\n"
				+ "  item(id: ${'$'}id) {\n"
				+ "    __typename\n"
				+ "    id\n"
				+ "    namerus\n"
				+ "    nameeng\n"
				+ "    imageurl\n"
				+ "    storenum\n"
				+ "    tradecount\n"
				+ "    isAdult\n"
				+ "    reviews_count\n"
				+ "    rating\n"
				+ "    category_id\n"
				+ "    adminseq\n"
				+ "    specs {\n"
				+ "      __typename\n"
				+ "      name {\n"
				+ "        __typename\n"
				+ "        ru\n"
				+ "        en\n"
				+ "      }\n"
				+ "      value {\n"
				+ "        __typename\n"
				+ "        ru\n"
				+ "        en\n"
				+ "      }\n"
				+ "    }\n"
				+ "    lastPrice {\n"
				+ "      __typename\n"
				+ "      id\n"
				+ "      date\n"
				+ "      min\n"
				+ "      max\n"
				+ "      curr\n"
				+ "    }\n"
				+ "    priceStats {\n"
				+ "      __typename\n"
				+ "      min\n"
				+ "      max\n"
				+ "      average\n"
				+ "      curr\n"
				+ "    }\n"
				+ "    prices {\n"
				+ "      __typename\n"
				+ "      id\n"
				+ "      date\n"
				+ "      min\n"
				+ "      max\n"
				+ "      curr\n"
				+ "    }\n"
				+ "    images {\n"
				+ "      __typename\n"
				+ "      src\n"
				+ "    }\n"
				+ "    seller {\n"
				+ "      __typename\n"
				+ "      adminseq\n"
				+ "      storenum\n"
				+ "      storename\n"
				+ "      sellerscore\n"
				+ "      since\n"
				+ "      threemonthnegative\n"
				+ "      prodesceval\n"
				+ "      sellerserviceeval\n"
				+ "      shippingserviceeval\n"
				+ "      created_at\n"
				+ "      updated_at\n"
				+ "    }\n"
				+ "    detailedSeller {\n"
				+ "      __typename\n"
				+ "      age\n"
				+ "      name\n"
				+ "      comm\n"
				+ "      desc\n"
				+ "      ship\n"
				+ "      rating\n"
				+ "      threeMonthNegative\n"
				+ "      updated_at\n"
				+ "      overall\n"
				+ "    }\n"
				+ "    feedbacks {\n"
				+ "      __typename\n"
				+ "      id\n"
				+ "      item_id\n"
				+ "      stars\n"
				+ "      images\n"
				+ "      date\n"
				+ "      text\n"
				+ "    }\n"
				+ "  }\n"
				+ "}")
		/**
		 * Supplies the operation name returned by name(); it must stay equal to the name after
		 * "query" in DOCUMENT.
		 */
		private val OPERATION: OperationName = object : OperationName {
			override fun name(): String {
				return "Item"
			}
		}
	}
}
