// Stand-in for the PING-DIR, PING reports and geo-IP servers, which can't be had here: one HTTPS
// server on this machine for tests and runs. It keeps records per collection in memory
// (GET items/<collection> filtered by field, POST creates with a new id, PATCH
// items/<collection>/<id> updates; each answer {"data": ...}), requires on the reports collection
// the Authorization it is started with, and answers GET ipgeo with the country that its table
// holds for the caller's address. The app reaches it through the settings that the pom gives the
// tests (ping.dir.url, ping.geoip.url, ping.reports.endpoint, ping.reports.authorization).
package org.prilelix.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Starts serving on the loopback address as soon as it is constructed and stops without delay on
 * close. Each request passes through respond, which sends GET ipgeo to the address table and items
 * paths to a store under the instance lock, wraps store results in a data object, and answers
 * errors with an empty body. records takes the same lock and returns deep copies, so a test can
 * inspect stored records while requests arrive. PATCH merges fields but never overwrites id.
 */
class PingServerStandIn(
    port: Int,
    keyStore: File,
    private val reportsAuthorization: String,
    private val countriesByAddress: Map<String, String>,
) : AutoCloseable {
    private val collections = mutableMapOf<String, MutableList<JsonObject>>()
    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        httpsConfigurator = HttpsConfigurator(sslContext(keyStore))
        createContext("/") { exchange -> exchange.use { respond(it) } }
        start()
    }

    @Synchronized
    fun records(collection: String): List<JsonObject> = collections[collection].orEmpty().map { it.deepCopy() }

    override fun close() = server.stop(0)

    private fun respond(exchange: HttpExchange) {
        val path = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
        val (status, body) = when {
            path == listOf("ipgeo") && exchange.requestMethod == "GET" -> geoIp(exchange)
            path.size in 2..3 && path[0] == "items" -> items(exchange, path[1], path.getOrNull(2))
                .let { (status, data) -> status to data?.let { JsonObject().apply { add("data", it) } } }
            else -> 404 to null
        }
        val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun geoIp(exchange: HttpExchange): Pair<Int, JsonElement?> {
        val country = countriesByAddress[exchange.remoteAddress.address.hostAddress] ?: return 404 to null
        return 200 to JsonObject().apply { addProperty("country_code2", country) }
    }

    @Synchronized
    private fun items(exchange: HttpExchange, collection: String, id: String?): Pair<Int, JsonElement?> {
        if (collection == REPORTS && exchange.requestHeaders.getFirst("Authorization") != reportsAuthorization) {
            return 401 to null
        }
        val records = collections.getOrPut(collection) { mutableListOf() }
        return when {
            exchange.requestMethod == "GET" && id == null -> {
                val filters = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
                    .associate { it.substringBefore('=').decoded() to it.substringAfter('=').decoded() }
                200 to JsonArray().apply {
                    records.filter { record -> filters.all { (field, value) -> record.text(field) == value } }
                        .forEach { add(it) }
                }
            }
            exchange.requestMethod == "POST" && id == null -> {
                val record = exchange.jsonBody() ?: return 400 to null
                record.addProperty("id", UUID.randomUUID().toString())
                records += record
                200 to record
            }
            exchange.requestMethod == "PATCH" && id != null -> {
                val record = records.find { it.text("id") == id } ?: return 404 to null
                val changes = exchange.jsonBody() ?: return 400 to null
                changes.entrySet().filter { it.key != "id" }.forEach { (field, value) -> record.add(field, value) }
                200 to record
            }
            else -> 405 to null
        }
    }

    private fun HttpExchange.jsonBody(): JsonObject? =
        runCatching { JsonParser.parseReader(requestBody.reader()).asJsonObject }.getOrNull()

    private fun JsonObject.text(field: String): String? =
        get(field)?.takeIf { it.isJsonPrimitive }?.asString

    private fun String.decoded() = URLDecoder.decode(this, Charsets.UTF_8)

    private companion object {
        const val REPORTS = "errorReporting"

        fun sslContext(keyStoreFile: File): SSLContext {
            val password = "changeit".toCharArray()
            val keyStore = KeyStore.getInstance("PKCS12").apply { keyStoreFile.inputStream().use { load(it, password) } }
            val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore, password) }.keyManagers
            return SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
        }
    }
}
