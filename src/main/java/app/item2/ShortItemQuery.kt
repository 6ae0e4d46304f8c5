/*
 * Describes the ShortItem GraphQL query for the Apollo client: it holds an optional id variable,
 * supplies the minified query text, operation id and name, and turns a JSON response into Data
 * holding one nullable Item. Variables are exposed twice, as a map and as a marshaller writing to
 * an InputFieldWriter, and both depend on whether id is defined. Parsing runs from the parse
 * overloads into SimpleOperationResponseParser, which uses responseFieldMapper to hand the reader
 * to Data.map and then, through ItemReader, to Item.map. The marshallers walk the same field
 * arrays to write Data back out.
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

class ShortItemQuery : Query<ShortItemQuery.Data, ShortItemQuery.Data, Operation.Variables> {
    
    /**
     * Input separates an absent id from an explicit null; equals and hashCode depend only on this
     * field.
     */
    val id: Input<String>
    @Transient
    private val variables: Operation.Variables

    constructor(id: Input<String>) {
        this.id = id
        // The anonymous object captures the constructor's id parameter, so both variable forms
        // read the same Input.
        this.variables = object : Operation.Variables() {
            override fun valueMap(): Map<String, Any> {
                val map = mutableMapOf<String, Any?>()
                if (id.defined) {
                    // A defined id whose value is null is stored as a null entry, which is why the
                    // map is typed Any? and cast on return.
                    map["id"] = id.value
                }
                // When id.defined is false no "id" key is added, so the variables come back as an empty
                // map.
                return map as Map<String, Any>
            }

            override fun marshaller(): InputFieldMarshaller {
                return object : InputFieldMarshaller {
                    override fun marshal(writer: InputFieldWriter) {
                        if (id.defined) {
                            // Uses the same id.defined check as the map above; both forms of the
                            // variables must stay in step, so change them together.
                            writer.writeString("id", id.value as String?)
                        }
                    }
                }
            }
        }
    }

    /**
     * The no-argument form sends no id variable at all, because Input.absent() is not defined.
     */
    constructor() : this(Input.absent())

    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Data is also the wrapped type, so it is passed back unchanged.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data.Companion.map(responseReader)
            }

            
        }
    }

    /**
     * Every other parse overload ends here; the parser reads the JSON and uses responseFieldMapper
     * for the data object.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Writes the bytes into an okio Buffer so the BufferedSource path can be reused.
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
     * Defaults to no automatic persisted query and includes the query document in the body.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

    /**
     * Two queries are equal when their id inputs are equal; the query text is fixed, so the
     * variable alone decides identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ShortItemQuery && id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "ShortItemQuery(id=$id)"
    }

    class Data(val item: Item?) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // When item is null, a null marshaller is passed, which the optional item
                    // field allows.
                    writer.writeObject(ShortItemQuery.Data.Companion.responseFields[0], item?.marshaller()) 
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            return item == other.item
        }

        override fun hashCode(): Int {
            return item?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data(item=$item)"
        }

        companion object {
             /**
              * The item field takes its id argument from the operation variable named id rather
              * than a literal value; the fourth argument, true, marks item as optional.
              */
             val responseFields = arrayOf(
                ResponseField.forObject("item", "item", mapOf("id" to mapOf("kind" to "Variable", "variableName" to "id")), true,  null)
            )

             fun map(responseReader: ResponseReader): Data {
                // The cast to Item? lets a missing or null item produce Data(item = null).
                return Data(responseReader.readObject(responseFields[0], ItemReader) as Item?)
            }

             val ItemReader = object : ResponseReader.ObjectReader<Item> {
                override fun read(reader: ResponseReader): Item {
                    return Item.Companion.map(reader)
                }
            }
        }
    }

    class Item(
        val typename: String,
        val id: String?,
        val nameRus: String?,
        val nameEng: String?,
        val imageUrl: String?
    ) {

        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // The write order follows responseFields from index 0 to 4, the same order in
                    // which map reads them.
                    writer.writeString(responseFields[0], typename)
                    writer.writeString(responseFields[1], id) 
                    writer.writeString(responseFields[2], nameRus) 
                    writer.writeString(responseFields[3], nameEng) 
                    writer.writeString(responseFields[4], imageUrl) 
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false

            return typename == other.typename && id == other.id && nameRus == other.nameRus && nameEng == other.nameEng && imageUrl == other.imageUrl
        }

        override fun hashCode(): Int {
            // Uses the usual 31-multiplier combination, and the nullable fields use Kotlin's
            // Any?.hashCode(), which gives 0 for null. For example, an Item with only typename set
            // hashes to typename.hashCode() * 31^4.
            return (((typename.hashCode() * 31 + id.hashCode()) * 31 + nameRus.hashCode()) * 31 + nameEng.hashCode()) * 31 + imageUrl.hashCode()
        }

        override fun toString(): String {
            return "Item(__typename=$typename, id=$id, namerus=$nameRus, nameeng=$nameEng, imageurl=$imageUrl)"
        }

        companion object {
             /**
              * Only __typename is required (false); the other four are optional, matching the
              * nullable properties.
              */
             val responseFields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("id", "id", null, true, null),
                ResponseField.forString("namerus", "namerus", null, true, null),
                ResponseField.forString("nameeng", "nameeng", null, true, null),
                ResponseField.forString("imageurl", "imageurl", null, true, null)
            )

             fun map(responseReader: ResponseReader): Item {
                // The !! on __typename throws NullPointerException if the reader returns null for
                // that required field.
                return ShortItemQuery.Item(
                    typename = responseReader.readString(responseFields[0])!!,
                    id = responseReader.readString(responseFields[1]),
                    nameRus = responseReader.readString(responseFields[2]),
                    nameEng = responseReader.readString(responseFields[3]),
                    imageUrl = responseReader.readString(responseFields[4])
                )
            }
        }
    }

    companion object {
        /**
         * Returned by operationId() and passed through the request body composer to identify this
         * operation.
         */
        val OPERATION_ID = "62deefa59275c3865c938c21934b3890a88af5af12969f3a4c8e62b6654d22e9"

        /**
         * Minified once when the companion initializes; the escaped dollar signs keep the GraphQL
         * variable name literal in the Kotlin string.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "query ShortItem(\$id: String) {\n" +
            "  item(id: \$id) {\n" +
            "    __typename\n" +
            "    id\n" +
            "    namerus\n" +
            "    nameeng\n" +
            "    imageurl\n" +
            "  }\n" +
            "}"
        )

         /**
          * Matches the operation name declared in QUERY_DOCUMENT.
          */
         val OPERATION_NAME = object : OperationName {
            override fun name(): String {
                return "ShortItem"
            }
        }
    }
}
