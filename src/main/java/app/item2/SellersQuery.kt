/*
 * Defines a GraphQL query with the Apollo runtime that fetches detailed seller records for an
 * optional list of ids, and turns the JSON reply into typed Kotlin objects. Outgoing, the
 * variables object writes the ids input into the request body that composeRequestBody builds.
 * Incoming, parse hands the JSON to SimpleOperationResponseParser, which calls responseFieldMapper
 * to build Data, and Data builds each DetailedSeller. Each nested type keeps a private
 * RESPONSE_FIELDS array, and its reader and marshaller look up fields by the same index positions
 * in that array.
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
 * ids defaults to Input.absent(), which leaves the variable out of the request entirely. A defined
 * input whose value is null is still written, as an explicit null list.
 */
data class SellersQuery(
        val ids: Input<List<String?>?> = Input.absent()
) : Query<SellersQuery.Data, SellersQuery.Data, Operation.Variables> {
  /**
   * Returned unchanged as the operation identifier, which OperationRequestBodyComposer can use
   * when autoPersistQueries is requested.
   */
  override fun operationId(): String = "3144876f70e9eff0be1e98d3effdab45facf6b83583df85c764c08d9cfc868ae"

  override fun queryDocument(): String = OPERATION_DOCUMENT

  /**
   * Data is both the raw and the wrapped type parameter, so no conversion is needed here.
   */
  override fun wrapData(data: Data?): Data? = data

  // Only an input that is defined is sent as a variable.
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // For example, absent ids gives an empty map, while ids defined as listOf("a", null) gives
    // {"ids": ["a", null]}.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
  if (ids.defined) this["ids"] = ids.value
}

    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
  override fun marshal(writer: InputFieldWriter) {
    if (ids.defined) {
      val value = ids.value
      // Because the element type is String?, null items are passed to writeString as they are.
      writer.writeList("ids", if (value != null) InputFieldWriter.ListWriter { listItemWriter -> value.forEach { item -> listItemWriter.writeString(item) } } else null)
    }
  }
 }
  }

  /**
   * Returns the one variables object built with this query instance, so it always reflects the ids
   * given at construction.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser reads the JSON, maps the data through responseFieldMapper and passes the result
   * through wrapData.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
    SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into an okio Buffer so the BufferedSource overload does the work.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
    parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * false and true mean no automatic persisted query and the full query document included in the
   * body.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
    OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

  /**
   * Each response parse gets a new Data built from the reader through Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader -> Data(reader) }

  data class Data(
    val detailedSellers: List<DetailedSeller?>?
  ) : Operation.Data {
    /**
     * A null list is written as null, and each null element is written as a null object.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeList(RESPONSE_FIELDS[0], detailedSellers) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller())  } }
       }

    companion object {
      /**
       * The argument map binds the field's ids argument to the query variable of the same name.
       * The true flag marks the field as optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forList("detailedSellers", "detailedSellers", mapOf<String, Any?>(
      "ids"  to mapOf(
    "kind" to "Variable",
    "variableName" to "ids"
  )
), true, null))

      operator fun invoke(reader: ResponseReader): Data {
        // readList gives null when detailedSellers is null, and each element object is built by
        // DetailedSeller.invoke.
        val detailedSellers = reader.readList<DetailedSeller>(RESPONSE_FIELDS[0]) { it.readObject<DetailedSeller> { itemReader -> DetailedSeller(itemReader) } }
        return Data(
          detailedSellers = detailedSellers
        )
      }
    }
  }

  data class DetailedSeller(
    val __typename: String,
    val id: String?,
    val adminseq: String?,
    val storenum: String?,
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
     * Each write uses the same index that invoke reads from, so the two stay in step only while
     * RESPONSE_FIELDS keeps this order.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], id)
      writer.writeString(RESPONSE_FIELDS[2], adminseq)
      writer.writeString(RESPONSE_FIELDS[3], storenum)
      writer.writeInt(RESPONSE_FIELDS[4], age)
      writer.writeString(RESPONSE_FIELDS[5], name)
      writer.writeDouble(RESPONSE_FIELDS[6], comm)
      writer.writeDouble(RESPONSE_FIELDS[7], desc)
      writer.writeDouble(RESPONSE_FIELDS[8], ship)
      writer.writeInt(RESPONSE_FIELDS[9], rating)
      writer.writeDouble(RESPONSE_FIELDS[10], threeMonthNegative)
      writer.writeString(RESPONSE_FIELDS[11], updated_at)
      writer.writeInt(RESPONSE_FIELDS[12], overall)
       }

    companion object {
      /**
       * Only __typename is declared non-optional, and all the other twelve fields may be null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("id", "id", null, true, null), ResponseField.forString("adminseq", "adminseq", null, true, null), ResponseField.forString("storenum", "storenum", null, true, null), ResponseField.forInt("age", "age", null, true, null), ResponseField.forString("name", "name", null, true, null), ResponseField.forDouble("comm", "comm", null, true, null), ResponseField.forDouble("desc", "desc", null, true, null), ResponseField.forDouble("ship", "ship", null, true, null), ResponseField.forInt("rating", "rating", null, true, null), ResponseField.forDouble("threeMonthNegative", "threeMonthNegative", null, true, null), ResponseField.forString("updated_at", "updated_at", null, true, null), ResponseField.forInt("overall", "overall", null, true, null))

      /**
       * The !! on __typename throws if the reader returns null for it, while every other field
       * just stays null.
       */
      operator fun invoke(reader: ResponseReader): DetailedSeller = DetailedSeller(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          id = reader.readString(RESPONSE_FIELDS[1]),
          adminseq = reader.readString(RESPONSE_FIELDS[2]),
          storenum = reader.readString(RESPONSE_FIELDS[3]),
          age = reader.readInt(RESPONSE_FIELDS[4]),
          name = reader.readString(RESPONSE_FIELDS[5]),
          comm = reader.readDouble(RESPONSE_FIELDS[6]),
          desc = reader.readDouble(RESPONSE_FIELDS[7]),
          ship = reader.readDouble(RESPONSE_FIELDS[8]),
          rating = reader.readInt(RESPONSE_FIELDS[9]),
          threeMonthNegative = reader.readDouble(RESPONSE_FIELDS[10]),
          updated_at = reader.readString(RESPONSE_FIELDS[11]),
          overall = reader.readInt(RESPONSE_FIELDS[12])
        )
    }
  }

  companion object {
    /**
     * The ${'$'} form puts a literal dollar sign into the Kotlin string. The minifier then
     * compacts the trimmed text before it is sent.
     */
    private val OPERATION_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
        |query SellersQuery(${'$'}ids: [String]) {
        |  detailedSellers(ids: ${'$'}ids) {
        |    __typename
        |    id
        |    adminseq
        |    storenum
        |    age
        |    name
        |    comm
        |    desc
        |    ship
        |    rating
        |    threeMonthNegative
        |    updated_at
        |    overall
        |  }
        |}
      """.trimMargin()
    )

    /**
     * Supplies the operation name SellersQuery through OperationName.name(), separate from the
     * hash in operationId.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "SellersQuery"
    }
  }
}
