/*
 * Defines an Apollo GraphQL query that asks the server for items related to one optional string id
 * and turns the JSON reply into nested immutable Kotlin objects. On the way out, the query object
 * supplies its minified document, a fixed operation name and identifier, and a variables object
 * that writes id only when it was set. Apollo's OperationRequestBodyComposer builds the request
 * body from these. On the way in, each parse overload ends at Apollo's parser, which calls
 * responseFieldMapper; Data.map then descends through SimilarItems into the Identical and Similar
 * lists and their nested delivery and seller objects. Each nested type keeps a private
 * RESPONSE_FIELDS table whose indices its map and marshaller share, and marshaller walks the same
 * path in reverse to write a parsed object back out.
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
 * Holds the single input, id, and answers every Query callback Apollo makes. The default absent
 * Input means a query built with no argument sends no variables at all. Two instances with equal
 * id compare equal and hash alike, so they can act as the same key in hash-based collections.
 */
class SimilarItemsQuery(
    val id: Input<String> = Input.absent()
) : Query<SimilarItemsQuery.Data, SimilarItemsQuery.Data, Operation.Variables> {

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Returns a fresh mutable map on each call. For example, SimilarItemsQuery() yields an
        // empty map, and an id defined as "42" yields {id=42}. An id that is defined but holds
        // null yields {id=null}, which differs from leaving the key out.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            // Testing defined rather than value keeps an explicit null apart from an argument that
            // was never set.
            if (id.defined) {
                result["id"] = id.value
            }
            return result
        }

        // Writes the same keys as valueMap into the variables of the request body. The two methods
        // must stay in step, or the variables actually sent would differ from what valueMap
        // reports.
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller {
                if (id.defined) {
                    it.writeString("id", id.value)
                }
            }
        }
    }

    /**
     * Returns the shared companion constant, so every instance reports SimilarItems, the same name
     * declared in the query document.
     */
    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * Returns the same fixed identifier string for every instance, whatever the id. Unlike
     * QUERY_DOCUMENT and OPERATION_NAME, it is not derived from any other value here.
     */
    override fun operationId(): String {
        return "10e1a398a434ff6528b9812ff368fa86aa3dd4294c3f404d93722030135f3320"
    }

    /**
     * Returns the text minified once in the companion; nothing is minified again per call.
     */
    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Hands out the one variables object owned by this instance, so repeated calls return the same
     * object.
     */
    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Data serves as both the raw and the wrapped type of this query, so no conversion happens and
     * a null data stays null.
     */
    override fun wrapData(data: Data?): Data? = data


    /**
     * This is the main parse path, and the other three overloads all end here. Apollo's
     * SimpleOperationResponseParser reads the JSON from source and builds Data through
     * responseFieldMapper, using scalarTypeAdapters for scalar conversion.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Copies the bytes into a new okio Buffer so the ByteString can be read as a BufferedSource by
     * the overload above.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        parse(Buffer().write(byteString), scalarTypeAdapters)

    /**
     * Falls back to Apollo's default adapters. Every field in the tables below is a plain string,
     * int, double, boolean, object or list, so no custom scalar adapter is involved.
     */
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Passes autoPersistQueries and withQueryDocument through unchanged to Apollo's composer,
     * along with this query for its variables and document.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Fixes the flags to no automatic persisting and the full document included. The body
     * therefore carries the query text together with the variables written by marshaller.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    /**
     * The shortest form uses the default adapters with the same flags as the overload above.
     */
    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    /**
     * Adapts the companion Data.map to Apollo's mapper interface. The parser calls it with a
     * reader positioned on the top-level data object.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { Data.map(it) }
    }

    /**
     * Equality looks only at id, because the document, name and identifier are identical for every
     * instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimilarItemsQuery) return false

        return id == other.id
    }

    /**
     * Matches equals by hashing id alone, so two queries with equal id land in the same bucket.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "SimilarItemsQuery(id=$id)"
    }

    /**
     * The root of the parsed result, holding one nullable similarItems object. The trailing true
     * in its RESPONSE_FIELDS entry marks that field as optional, which lets it be null.
     */
    class Data(
        val similarItems: SimilarItems?
    ) : Operation.Data {

        /**
         * Writes the object back under the similarItems key. When similarItems is null,
         * writeObject receives a null marshaller instead of one from the nested object.
         */
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeObject(RESPONSE_FIELDS[0], similarItems?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            return similarItems == other.similarItems
        }

        override fun hashCode(): Int {
            return similarItems.hashCode()
        }

        override fun toString(): String {
            return "Data(similarItems=$similarItems)"
        }

        /**
         * Holds the field table and the map function. Data's reader and writer both index into
         * this table by position.
         */
        companion object DataMapper {
            /**
             * Besides name and kind, the single entry records that the server field takes an
             * argument id bound to the query variable named id, mirroring the similarItems(id:
             * $id) call in the document.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("similarItems", "similarItems", mapOf("id" to mapOf("kind" to "Variable", "variableName" to "id")), true, null)
            )

            /**
             * Reads the one nested object through SimilarItems.map and stores the nullable result
             * of readObject as it is.
             */
            fun map(reader: ResponseReader): Data {
                val similarItems = reader.readObject(RESPONSE_FIELDS[0]) { reader1: ResponseReader ->
                    SimilarItems.map(reader1)
                }
                return Data(similarItems)
            }
        }
    }

    /**
     * One result object holding two optional lists, identical and similar. Each list has its own
     * element type, and the two types carry different sets of fields.
     */
    class SimilarItems(
        val __typename: String,
        val identical: List<Identical>?,
        val similar: List<Similar>?
    ) {

        /**
         * Writes __typename, then both lists, in table order. A null list reaches the lambda as
         * null, and items?.forEach then writes no elements for it. Each element writes itself
         * through its own marshaller.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                it.writeList(RESPONSE_FIELDS[1], identical) { items, listItemWriter ->
                    items?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
                }
                it.writeList(RESPONSE_FIELDS[2], similar) { items, listItemWriter ->
                    items?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
                }
            }
        }

        /**
         * Compares the typename and both lists. The lists compare element by element, through each
         * element type's equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SimilarItems) return false

            return __typename == other.__typename
                    && identical == other.identical
                    && similar == other.similar
        }

        /**
         * Combines the fields with a multiply-by-31 scheme, and a null list adds 0 because
         * Kotlin's hashCode on a null receiver returns 0. For example, __typename "A" hashes to
         * 65, so with both lists null the result is 31 * (31 * 65 + 0) + 0 = 62465.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + identical.hashCode()
            result = 31 * result + similar.hashCode()
            return result
        }

        override fun toString(): String {
            return "SimilarItems(__typename=$__typename, identical=$identical, similar=$similar)"
        }

        /**
         * The table order is __typename, identical, similar, and index 0 is the only entry marked
         * non-optional.
         */
        companion object SimilarItemsMapper {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("identical", "identical", null, true, null),
                ResponseField.forList("similar", "similar", null, true, null)
            )

            fun map(reader: ResponseReader): SimilarItems {
                // The !! turns a null __typename into a NullPointerException, so the parse fails
                // instead of building an object without it.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // readList gives null for a null list, and ?. keeps that null. For a present list,
                // each element is read as an Identical, and map { it!! } throws if any element
                // came back null, so the stored list never holds nulls. An empty JSON array
                // becomes an empty list.
                val identical = reader.readList(RESPONSE_FIELDS[1]) { listItemReader: ResponseReader.ListItemReader ->
                    listItemReader.readObject { reader1: ResponseReader ->
                        Identical.map(reader1)
                    }
                }?.map { it!! }
                // Follows the same null rules as identical, but each element goes through
                // Similar.map.
                val similar = reader.readList(RESPONSE_FIELDS[2]) { listItemReader: ResponseReader.ListItemReader ->
                    listItemReader.readObject { reader1: ResponseReader ->
                        Similar.map(reader1)
                    }
                }?.map { it!! }
                // Passes the three values in constructor order to build the result.
                return SimilarItems(__typename, identical, similar)
            }
        }
    }

    /**
     * One entry of the identical list. It has sixteen nullable properties plus the required
     * __typename; delivery and detailedSeller are nested objects with their own mappers.
     */
    class Identical(
        val __typename: String,
        val id: String?,
        val namerus: String?,
        val nameeng: String?,
        val min: Double?,
        val max: Double?,
        val curr: String?,
        val isAdult: Boolean?,
        val imageurl: String?,
        val tradecount: Int?,
        val reviewsCount: Int?,
        val rating: Double?,
        val adminseq: String?,
        val storenum: String?,
        val realsale: Int?,
        val delivery: Delivery?,
        val detailedSeller: DetailedSeller?
    ) {

        /**
         * Writes all seventeen fields in table order. Each write call must match the kind of its
         * ResponseField; for example, min and max use writeDouble and tradecount uses writeInt.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                it.writeString(RESPONSE_FIELDS[1], id)
                it.writeString(RESPONSE_FIELDS[2], namerus)
                it.writeString(RESPONSE_FIELDS[3], nameeng)
                it.writeDouble(RESPONSE_FIELDS[4], min)
                it.writeDouble(RESPONSE_FIELDS[5], max)
                it.writeString(RESPONSE_FIELDS[6], curr)
                it.writeBoolean(RESPONSE_FIELDS[7], isAdult)
                it.writeString(RESPONSE_FIELDS[8], imageurl)
                it.writeInt(RESPONSE_FIELDS[9], tradecount)
                it.writeInt(RESPONSE_FIELDS[10], reviewsCount)
                it.writeDouble(RESPONSE_FIELDS[11], rating)
                it.writeString(RESPONSE_FIELDS[12], adminseq)
                it.writeString(RESPONSE_FIELDS[13], storenum)
                it.writeInt(RESPONSE_FIELDS[14], realsale)
                // A nested object writes null when absent and otherwise delegates to its own
                // marshaller.
                it.writeObject(RESPONSE_FIELDS[15], delivery?.marshaller())
                it.writeObject(RESPONSE_FIELDS[16], detailedSeller?.marshaller())
            }
        }

        /**
         * Compares all seventeen properties. The nested delivery and detailedSeller are compared
         * through their own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Identical) return false

            return __typename == other.__typename
                    && id == other.id
                    && namerus == other.namerus
                    && nameeng == other.nameeng
                    && min == other.min
                    && max == other.max
                    && curr == other.curr
                    && isAdult == other.isAdult
                    && imageurl == other.imageurl
                    && tradecount == other.tradecount
                    && reviewsCount == other.reviewsCount
                    && rating == other.rating
                    && adminseq == other.adminseq
                    && storenum == other.storenum
                    && realsale == other.realsale
                    && delivery == other.delivery
                    && detailedSeller == other.detailedSeller
        }

        /**
         * Uses the same 31-based scheme as SimilarItems over all seventeen properties in
         * declaration order. Equal objects give equal hashes only as long as equals and hashCode
         * cover the same fields.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + namerus.hashCode()
            result = 31 * result + nameeng.hashCode()
            result = 31 * result + min.hashCode()
            result = 31 * result + max.hashCode()
            result = 31 * result + curr.hashCode()
            result = 31 * result + isAdult.hashCode()
            result = 31 * result + imageurl.hashCode()
            result = 31 * result + tradecount.hashCode()
            result = 31 * result + reviewsCount.hashCode()
            result = 31 * result + rating.hashCode()
            result = 31 * result + adminseq.hashCode()
            result = 31 * result + storenum.hashCode()
            result = 31 * result + realsale.hashCode()
            result = 31 * result + delivery.hashCode()
            result = 31 * result + detailedSeller.hashCode()
            return result
        }

        /**
         * Prints the reviewsCount property under its JSON key, reviews_count.
         */
        override fun toString(): String {
            return "Identical(__typename=$__typename, id=$id, namerus=$namerus, nameeng=$nameeng, min=$min, max=$max, curr=$curr, isAdult=$isAdult, imageurl=$imageurl, tradecount=$tradecount, reviews_count=$reviewsCount, rating=$rating, adminseq=$adminseq, storenum=$storenum, realsale=$realsale, delivery=$delivery, detailedSeller=$detailedSeller)"
        }

        companion object IdenticalMapper {
            /**
             * Entry 10 maps the JSON key reviews_count to the property reviewsCount. The positions
             * in this table are the indices that marshaller and map use, so inserting an entry
             * means shifting every later index in both methods.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("id", "id", null, true, null),
                ResponseField.forString("namerus", "namerus", null, true, null),
                ResponseField.forString("nameeng", "nameeng", null, true, null),
                ResponseField.forDouble("min", "min", null, true, null),
                ResponseField.forDouble("max", "max", null, true, null),
                ResponseField.forString("curr", "curr", null, true, null),
                ResponseField.forBoolean("isAdult", "isAdult", null, true, null),
                ResponseField.forString("imageurl", "imageurl", null, true, null),
                ResponseField.forInt("tradecount", "tradecount", null, true, null),
                ResponseField.forInt("reviews_count", "reviews_count", null, true, null),
                ResponseField.forDouble("rating", "rating", null, true, null),
                ResponseField.forString("adminseq", "adminseq", null, true, null),
                ResponseField.forString("storenum", "storenum", null, true, null),
                ResponseField.forInt("realsale", "realsale", null, true, null),
                ResponseField.forObject("delivery", "delivery", null, true, null),
                ResponseField.forObject("detailedSeller", "detailedSeller", null, true, null)
            )

            /**
             * Reads each field through its table entry. The values are then passed to the
             * constructor by position, so the argument order must follow the constructor, not the
             * table.
             */
            fun map(reader: ResponseReader): Identical {
                // Only __typename is required. Every other scalar below is stored as null whenever
                // the server sends null for it.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val id = reader.readString(RESPONSE_FIELDS[1])
                val namerus = reader.readString(RESPONSE_FIELDS[2])
                val nameeng = reader.readString(RESPONSE_FIELDS[3])
                val min = reader.readDouble(RESPONSE_FIELDS[4])
                val max = reader.readDouble(RESPONSE_FIELDS[5])
                val curr = reader.readString(RESPONSE_FIELDS[6])
                val isAdult = reader.readBoolean(RESPONSE_FIELDS[7])
                val imageurl = reader.readString(RESPONSE_FIELDS[8])
                val tradecount = reader.readInt(RESPONSE_FIELDS[9])
                val reviewsCount = reader.readInt(RESPONSE_FIELDS[10])
                val rating = reader.readDouble(RESPONSE_FIELDS[11])
                val adminseq = reader.readString(RESPONSE_FIELDS[12])
                val storenum = reader.readString(RESPONSE_FIELDS[13])
                val realsale = reader.readInt(RESPONSE_FIELDS[14])
                // Each nested object goes through its own map and stays null when its field is
                // null.
                val delivery = reader.readObject(RESPONSE_FIELDS[15]) { reader1: ResponseReader -> Delivery.map(reader1) }
                val detailedSeller = reader.readObject(RESPONSE_FIELDS[16]) { reader1: ResponseReader -> DetailedSeller.map(reader1) }
                return Identical(__typename, id, namerus, nameeng, min, max, curr, isAdult, imageurl, tradecount, reviewsCount, rating, adminseq, storenum, realsale, delivery, detailedSeller)
            }
        }
    }

    /**
     * One entry of the similar list. Compared with Identical, it has no namerus or delivery, lists
     * rating before min and max, and uses SimilarDetailedSeller for its seller. As a result, the
     * same field sits at different indices in the two tables.
     */
    class Similar(
        val __typename: String,
        val id: String?,
        val nameeng: String?,
        val imageurl: String?,
        val tradecount: Int?,
        val reviewsCount: Int?,
        val rating: Double?,
        val min: Double?,
        val max: Double?,
        val curr: String?,
        val isAdult: Boolean?,
        val adminseq: String?,
        val storenum: String?,
        val realsale: Int?,
        val detailedSeller: SimilarDetailedSeller?
    ) {

        /**
         * Writes fifteen fields in table order, ending with the seller object at index 14.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                it.writeString(RESPONSE_FIELDS[1], id)
                it.writeString(RESPONSE_FIELDS[2], nameeng)
                it.writeString(RESPONSE_FIELDS[3], imageurl)
                it.writeInt(RESPONSE_FIELDS[4], tradecount)
                it.writeInt(RESPONSE_FIELDS[5], reviewsCount)
                it.writeDouble(RESPONSE_FIELDS[6], rating)
                it.writeDouble(RESPONSE_FIELDS[7], min)
                it.writeDouble(RESPONSE_FIELDS[8], max)
                it.writeString(RESPONSE_FIELDS[9], curr)
                it.writeBoolean(RESPONSE_FIELDS[10], isAdult)
                it.writeString(RESPONSE_FIELDS[11], adminseq)
                it.writeString(RESPONSE_FIELDS[12], storenum)
                it.writeInt(RESPONSE_FIELDS[13], realsale)
                it.writeObject(RESPONSE_FIELDS[14], detailedSeller?.marshaller())
            }
        }

        /**
         * Compares all fifteen properties. The is check means an Identical holding the same values
         * is never equal to a Similar.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Similar) return false

            return __typename == other.__typename
                    && id == other.id
                    && nameeng == other.nameeng
                    && imageurl == other.imageurl
                    && tradecount == other.tradecount
                    && reviewsCount == other.reviewsCount
                    && rating == other.rating
                    && min == other.min
                    && max == other.max
                    && curr == other.curr
                    && isAdult == other.isAdult
                    && adminseq == other.adminseq
                    && storenum == other.storenum
                    && realsale == other.realsale
                    && detailedSeller == other.detailedSeller
        }

        /**
         * Uses the same 31-based scheme over the fifteen properties, so a null field adds 0 before
         * the next multiplication.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + nameeng.hashCode()
            result = 31 * result + imageurl.hashCode()
            result = 31 * result + tradecount.hashCode()
            result = 31 * result + reviewsCount.hashCode()
            result = 31 * result + rating.hashCode()
            result = 31 * result + min.hashCode()
            result = 31 * result + max.hashCode()
            result = 31 * result + curr.hashCode()
            result = 31 * result + isAdult.hashCode()
            result = 31 * result + adminseq.hashCode()
            result = 31 * result + storenum.hashCode()
            result = 31 * result + realsale.hashCode()
            result = 31 * result + detailedSeller.hashCode()
            return result
        }

        override fun toString(): String {
            return "Similar(__typename=$__typename, id=$id, nameeng=$nameeng, imageurl=$imageurl, tradecount=$tradecount, reviews_count=$reviewsCount, rating=$rating, min=$min, max=$max, curr=$curr, isAdult=$isAdult, adminseq=$adminseq, storenum=$storenum, realsale=$realsale, detailedSeller=$detailedSeller)"
        }

        /**
         * Provides the field table and map function for one element of the similar list.
         */
        companion object SimilarMapper {
            /**
             * The table follows the order of the similar block in the document, with rating at
             * index 6, min at 7 and max at 8. This differs from Identical, where rating is at 11.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("id", "id", null, true, null),
                ResponseField.forString("nameeng", "nameeng", null, true, null),
                ResponseField.forString("imageurl", "imageurl", null, true, null),
                ResponseField.forInt("tradecount", "tradecount", null, true, null),
                ResponseField.forInt("reviews_count", "reviews_count", null, true, null),
                ResponseField.forDouble("rating", "rating", null, true, null),
                ResponseField.forDouble("min", "min", null, true, null),
                ResponseField.forDouble("max", "max", null, true, null),
                ResponseField.forString("curr", "curr", null, true, null),
                ResponseField.forBoolean("isAdult", "isAdult", null, true, null),
                ResponseField.forString("adminseq", "adminseq", null, true, null),
                ResponseField.forString("storenum", "storenum", null, true, null),
                ResponseField.forInt("realsale", "realsale", null, true, null),
                ResponseField.forObject("detailedSeller", "detailedSeller", null, true, null)
            )

            /**
             * Uses the same reading rules as Identical.map: __typename is forced non-null, and
             * every other value may be null.
             */
            fun map(reader: ResponseReader): Similar {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val id = reader.readString(RESPONSE_FIELDS[1])
                val nameeng = reader.readString(RESPONSE_FIELDS[2])
                val imageurl = reader.readString(RESPONSE_FIELDS[3])
                val tradecount = reader.readInt(RESPONSE_FIELDS[4])
                val reviewsCount = reader.readInt(RESPONSE_FIELDS[5])
                val rating = reader.readDouble(RESPONSE_FIELDS[6])
                val min = reader.readDouble(RESPONSE_FIELDS[7])
                val max = reader.readDouble(RESPONSE_FIELDS[8])
                val curr = reader.readString(RESPONSE_FIELDS[9])
                val isAdult = reader.readBoolean(RESPONSE_FIELDS[10])
                val adminseq = reader.readString(RESPONSE_FIELDS[11])
                val storenum = reader.readString(RESPONSE_FIELDS[12])
                val realsale = reader.readInt(RESPONSE_FIELDS[13])
                // The seller here is built by SimilarDetailedSeller.map, not DetailedSeller.map.
                val detailedSeller = reader.readObject(RESPONSE_FIELDS[14]) { reader1: ResponseReader -> SimilarDetailedSeller.map(reader1) }
                return Similar(__typename, id, nameeng, imageurl, tradecount, reviewsCount, rating, min, max, curr, isAdult, adminseq, storenum, realsale, detailedSeller)
            }
        }
    }

    /**
     * Delivery data nested in an Identical entry: a nullable price and its own curr string, next
     * to the required __typename.
     */
    class Delivery(
        val __typename: String,
        val price: Double?,
        val curr: String?
    ) {

        /**
         * Writes the three fields in table order: the typename, then price as a double, then curr
         * as a string.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                it.writeDouble(RESPONSE_FIELDS[1], price)
                it.writeString(RESPONSE_FIELDS[2], curr)
            }
        }

        /**
         * Compares the typename and both nullable values.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Delivery) return false

            return __typename == other.__typename
                    && price == other.price
                    && curr == other.curr
        }

        /**
         * For example, __typename "D" hashes to 68. With price and curr null, the result is 31 *
         * 68 = 2108, then 31 * 2108 = 65348.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + price.hashCode()
            result = 31 * result + curr.hashCode()
            return result
        }

        override fun toString(): String {
            return "Delivery(__typename=$__typename, price=$price, curr=$curr)"
        }

        /**
         * Holds the three-entry table used by both map and marshaller.
         */
        companion object DeliveryMapper {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forDouble("price", "price", null, true, null),
                ResponseField.forString("curr", "curr", null, true, null)
            )

            /**
             * Throws on a null __typename; price and curr may each be null on their own.
             */
            fun map(reader: ResponseReader): Delivery {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val price = reader.readDouble(RESPONSE_FIELDS[1])
                val curr = reader.readString(RESPONSE_FIELDS[2])
                return Delivery(__typename, price, curr)
            }
        }
    }

    /**
     * Seller data nested in an Identical entry. age, rating and overall are read as Int, while
     * comm, desc, ship and threeMonthNegative are read as Double.
     */
    class DetailedSeller(
        val __typename: String,
        val age: Int?,
        val name: String?,
        val comm: Double?,
        val desc: Double?,
        val ship: Double?,
        val rating: Int?,
        val threeMonthNegative: Double?,
        val updatedAt: String?,
        val overall: Int?
    ) {

        /**
         * Writes the ten fields in table order, and each write method matches the kind of its
         * entry.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                it.writeInt(RESPONSE_FIELDS[1], age)
                it.writeString(RESPONSE_FIELDS[2], name)
                it.writeDouble(RESPONSE_FIELDS[3], comm)
                it.writeDouble(RESPONSE_FIELDS[4], desc)
                it.writeDouble(RESPONSE_FIELDS[5], ship)
                it.writeInt(RESPONSE_FIELDS[6], rating)
                it.writeDouble(RESPONSE_FIELDS[7], threeMonthNegative)
                it.writeString(RESPONSE_FIELDS[8], updatedAt)
                it.writeInt(RESPONSE_FIELDS[9], overall)
            }
        }

        /**
         * Compares all ten properties. The is check means a SimilarDetailedSeller with the same
         * values is never equal to a DetailedSeller.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DetailedSeller) return false

            return __typename == other.__typename
                    && age == other.age
                    && name == other.name
                    && comm == other.comm
                    && desc == other.desc
                    && ship == other.ship
                    && rating == other.rating
                    && threeMonthNegative == other.threeMonthNegative
                    && updatedAt == other.updatedAt
                    && overall == other.overall
        }

        /**
         * Follows the same 31-based scheme over the ten fields, with a null field adding 0.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + age.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + comm.hashCode()
            result = 31 * result + desc.hashCode()
            result = 31 * result + ship.hashCode()
            result = 31 * result + rating.hashCode()
            result = 31 * result + threeMonthNegative.hashCode()
            result = 31 * result + updatedAt.hashCode()
            result = 31 * result + overall.hashCode()
            return result
        }

        override fun toString(): String {
            return "DetailedSeller(__typename=$__typename, age=$age, name=$name, comm=$comm, desc=$desc, ship=$ship, rating=$rating, threeMonthNegative=$threeMonthNegative, updated_at=$updatedAt, overall=$overall)"
        }

        /**
         * Holds the field table and map function for the seller nested in Identical.
         */
        companion object DetailedSellerMapper {
            /**
             * The JSON key updated_at becomes the property updatedAt. Index 9, overall, is the
             * last entry.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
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
             * Forces __typename non-null and passes every other value through as read, nulls
             * included.
             */
            fun map(reader: ResponseReader): DetailedSeller {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val age = reader.readInt(RESPONSE_FIELDS[1])
                val name = reader.readString(RESPONSE_FIELDS[2])
                val comm = reader.readDouble(RESPONSE_FIELDS[3])
                val desc = reader.readDouble(RESPONSE_FIELDS[4])
                val ship = reader.readDouble(RESPONSE_FIELDS[5])
                val rating = reader.readInt(RESPONSE_FIELDS[6])
                val threeMonthNegative = reader.readDouble(RESPONSE_FIELDS[7])
                val updatedAt = reader.readString(RESPONSE_FIELDS[8])
                val overall = reader.readInt(RESPONSE_FIELDS[9])
                return DetailedSeller(__typename, age, name, comm, desc, ship, rating, threeMonthNegative, updatedAt, overall)
            }
        }
    }

    /**
     * Has the same ten fields and kinds as DetailedSeller but is a separate type used only under
     * Similar. A DetailedSeller and a SimilarDetailedSeller therefore cannot be passed for one
     * another, even when their values match.
     */
    class SimilarDetailedSeller(
        val __typename: String,
        val age: Int?,
        val name: String?,
        val comm: Double?,
        val desc: Double?,
        val ship: Double?,
        val rating: Int?,
        val threeMonthNegative: Double?,
        val updatedAt: String?,
        val overall: Int?
    ) {

        /**
         * Writes the ten fields in the same order and with the same kinds as DetailedSeller's
         * marshaller.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                it.writeInt(RESPONSE_FIELDS[1], age)
                it.writeString(RESPONSE_FIELDS[2], name)
                it.writeDouble(RESPONSE_FIELDS[3], comm)
                it.writeDouble(RESPONSE_FIELDS[4], desc)
                it.writeDouble(RESPONSE_FIELDS[5], ship)
                it.writeInt(RESPONSE_FIELDS[6], rating)
                it.writeDouble(RESPONSE_FIELDS[7], threeMonthNegative)
                it.writeString(RESPONSE_FIELDS[8], updatedAt)
                it.writeInt(RESPONSE_FIELDS[9], overall)
            }
        }

        /**
         * Compares the same ten properties as DetailedSeller, but only against another
         * SimilarDetailedSeller.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SimilarDetailedSeller) return false

            return __typename == other.__typename
                    && age == other.age
                    && name == other.name
                    && comm == other.comm
                    && desc == other.desc
                    && ship == other.ship
                    && rating == other.rating
                    && threeMonthNegative == other.threeMonthNegative
                    && updatedAt == other.updatedAt
                    && overall == other.overall
        }

        /**
         * Uses the same 31-based hash over the ten fields, so equal values hash alike within this
         * type.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + age.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + comm.hashCode()
            result = 31 * result + desc.hashCode()
            result = 31 * result + ship.hashCode()
            result = 31 * result + rating.hashCode()
            result = 31 * result + threeMonthNegative.hashCode()
            result = 31 * result + updatedAt.hashCode()
            result = 31 * result + overall.hashCode()
            return result
        }

        override fun toString(): String {
            return "DetailedSeller1(__typename=$__typename, age=$age, name=$name, comm=$comm, desc=$desc, ship=$ship, rating=$rating, threeMonthNegative=$threeMonthNegative, updated_at=$updatedAt, overall=$overall)"
        }

        /**
         * Holds a table identical in content to DetailedSeller's. The copy is separate, so a
         * change to one does not reach the other.
         */
        companion object DetailedSeller1Mapper {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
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
             * Follows the same reading rules as DetailedSeller.map, building a
             * SimilarDetailedSeller instead.
             */
            fun map(reader: ResponseReader): SimilarDetailedSeller {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val age = reader.readInt(RESPONSE_FIELDS[1])
                val name = reader.readString(RESPONSE_FIELDS[2])
                val comm = reader.readDouble(RESPONSE_FIELDS[3])
                val desc = reader.readDouble(RESPONSE_FIELDS[4])
                val ship = reader.readDouble(RESPONSE_FIELDS[5])
                val rating = reader.readInt(RESPONSE_FIELDS[6])
                val threeMonthNegative = reader.readDouble(RESPONSE_FIELDS[7])
                val updatedAt = reader.readString(RESPONSE_FIELDS[8])
                val overall = reader.readInt(RESPONSE_FIELDS[9])
                return SimilarDetailedSeller(__typename, age, name, comm, desc, ship, rating, threeMonthNegative, updatedAt, overall)
            }
        }
    }

    /**
     * Constants shared by all instances, initialized once when the class is loaded.
     */
    companion object {
        /**
         * The multi-line text is minified once into a compact form. The \$ escapes stop Kotlin
         * from treating $id as a string template. Every field selected here has a matching entry
         * in the RESPONSE_FIELDS table of its type, so the document and the tables must change
         * together.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query SimilarItems(\$id: String) {\n"
                + "  similarItems(id: \$id) {\n"
                + "    __typename\n"
                + "    identical {\n"
                + "      __typename\n"
                + "      id\n"
                + "      namerus\n"
                + "      nameeng\n"
                + "      min\n"
                + "      max\n"
                + "      curr\n"
                + "      isAdult\n"
                + "      imageurl\n"
                + "      tradecount\n"
                + "      reviews_count\n"
                + "      rating\n"
                + "      adminseq\n"
                + "      storenum\n"
                + "      realsale\n"
                + "      delivery {\n"
                + "        __typename\n"
                + "        price\n"
                + "        curr\n"
                + "      }\n"
                + "      detailedSeller {\n"
                + "        __typename\n"
                + "        age\n"
                + "        name\n"
                + "        comm\n"
                + "        desc\n"
                + "        ship\n"
                + "        rating\n"
                + "        threeMonthNegative\n"
                + "        updated_at\n"
                + "        overall\n"
                + "      }\n"
                + "    }\n"
                + "    similar {\n"
                + "      __typename\n"
                + "      id\n"
                + "      nameeng\n"
                + "      imageurl\n"
                + "      tradecount\n"
                + "      reviews_count\n"
                + "      rating\n"
                + "      min\n"
                + "      max\n"
                + "      curr\n"
                + "      isAdult\n"
                + "      adminseq\n"
                + "      storenum\n"
                + "      realsale\n"
                + "      detailedSeller {\n"
                + "        __typename\n"
                + "        age\n"
                + "        name\n"
                + "        comm\n"
                + "        desc\n"
                + "        ship\n"
                + "        rating\n"
                + "        threeMonthNegative\n"
                + "        updated_at\n"
                + "        overall\n"
                + "      }\n"
                + "    }\n"
                + "  }\n"
                + "}")

        /**
         * An anonymous OperationName whose name matches the operation name declared in
         * QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "SimilarItems"
            }
        }
    }
}
