package app.item2

import s4.c_2
import s4.e_2
import s4.f_2
import s4.g_2
import s4.i_2
import u4.j_2
import u4.k_2
import u4.l_2
import u4.m_2

class ShortItemQuery : g_2<ShortItemQuery.Data, ShortItemQuery.Data, e_2.b_2> {
    
    val id: c_2<String>
    @Transient
    private val variables: e_2.b_2

    constructor(id: c_2<String>) {
        this.id = id
        this.variables = object : e_2.b_2 {
            override fun c(): Map<String, Any> {
                val map = mutableMapOf<String, Any?>()
                if (id.b) {
                    map["id"] = id.a
                }
                // When id.b is false no "id" key is added, so the variables come back as an empty
                // map.
                return map as Map<String, Any>
            }

            override fun b(): u4.e_2 {
                return object : u4.e_2 {
                    override fun a(writer: u4.f_2) {
                        if (id.b) {
                            // Uses the same id.b check as the map above; both forms of the
                            // variables must stay in step, so change them together.
                            writer.a("id", id.a as String?)
                        }
                    }
                }
            }
        }
    }

    constructor() : this(c_2.a())

    override fun b(): String {
        return OPERATION_ID
    }

    override fun e(): String {
        return QUERY_DOCUMENT
    }

    override fun c(data: Data?): Data? {
        return data
    }

    override fun f(): e_2.b_2 {
        return variables
    }

    override fun a(): f_2 {
        return OPERATION_NAME
    }

    override fun d(): j_2<Data> {
        return object : j_2<Data> {
            override fun a(responseReader: l_2): Data {
                return Data.Companion.map(responseReader)
            }

            
        }
    }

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

    class Data(val item: Item?) : e_2.a_2 {

        override fun a(): k_2 {
            return object : k_2 {
                override fun a(writer: m_2) {
                    // A null item is passed to the writer as null rather than being skipped.
                    writer.c(ShortItemQuery.Data.Companion.responseFields[0], item?.marshaller()) 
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
              * Index 0 is used by both map and the marshaller. The argument map binds the field's
              * id argument to the query variable named "id".
              */
             val responseFields = arrayOf(
                i_2.h("item", "item", mapOf("id" to mapOf("kind" to "Variable", "variableName" to "id")), true,  null)
            )

             fun map(responseReader: l_2): Data {
                return Data(responseReader.c(responseFields[0], ItemReader) as Item?)
            }

             val ItemReader = object : l_2.c_2<Item> {
                override fun a(reader: l_2): Item {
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

        fun marshaller(): k_2 {
            return object : k_2 {
                override fun a(writer: m_2) {
                    // Indices must follow the order of Item.responseFields; reordering that array
                    // without changing these writes and map would swap values between fields.
                    writer.d(responseFields[0], typename)
                    writer.d(responseFields[1], id) 
                    writer.d(responseFields[2], nameRus) 
                    writer.d(responseFields[3], nameEng) 
                    writer.d(responseFields[4], imageUrl) 
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false

            return typename == other.typename && id == other.id && nameRus == other.nameRus && nameEng == other.nameEng && imageUrl == other.imageUrl
        }

        override fun hashCode(): Int {
            // Nullable properties use Kotlin's null-safe hashCode(), which gives 0 for null. An
            // item with only typename set hashes to typename.hashCode() * 31^4, with Int overflow
            // wrapping.
            return (((typename.hashCode() * 31 + id.hashCode()) * 31 + nameRus.hashCode()) * 31 + nameEng.hashCode()) * 31 + imageUrl.hashCode()
        }

        override fun toString(): String {
            return "Item(__typename=$typename, id=$id, namerus=$nameRus, nameeng=$nameEng, imageurl=$imageUrl)"
        }

        companion object {
             /**
              * Only __typename passes false as the fourth argument, and it is the only non-null
              * property of Item.
              */
             val responseFields = arrayOf(
                i_2.i("__typename", "__typename", null, false, null),
                i_2.i("id", "id", null, true, null),
                i_2.i("namerus", "namerus", null, true, null),
                i_2.i("nameeng", "nameeng", null, true, null),
                i_2.i("imageurl", "imageurl", null, true, null)
            )

             fun map(responseReader: l_2): Item {
                return ShortItemQuery.Item(
                    typename = responseReader.d(responseFields[0]),
                    id = responseReader.d(responseFields[1]),
                    nameRus = responseReader.d(responseFields[2]),
                    nameEng = responseReader.d(responseFields[3]),
                    imageUrl = responseReader.d(responseFields[4])
                )
            }
        }
    }

    companion object {
        val OPERATION_ID = "62deefa59275c3865c938c21934b3890a88af5af12969f3a4c8e62b6654d22e9"

        /**
         * The selection lists the same five fields in the same order as Item.responseFields.
         * Adding a field means changing this text, that array, Item's constructor, map and the
         * marshaller together.
         */
        val QUERY_DOCUMENT = u4.i_2.a(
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

         val OPERATION_NAME = object : f_2 {
            override fun a(): String {
                return "ShortItem"
            }
        }
    }
}
