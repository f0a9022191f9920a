// build/android.groovy - run by gmavenplus-plugin (goal execute) in phase 'initialize'.
// 1. resolves the Android libraries listed in android-deps.txt (with everything they pull in),
//    highest version of each group:artifact wins (as Gradle does);
// 2. puts every AAR's classes.jar (+ libs/*.jar) and every plain jar on the compile/test class paths
//    (project.artifacts, which kotlin-maven-plugin, maven-compiler-plugin and surefire read);
//    AARs that Maven itself resolved (e.g. androidx.test:monitor from Robolectric) are swapped the same way;
// 3. copies app res + every AAR's res (filtered for aapt v1 / API 29) and runs Debian's aapt:
//    target/android/resources.ap_ + R.java/R.txt of the app package; R of every library package is
//    generated from its AAR's R.txt with the app's ids; all R classes are compiled here (cached) and put
//    on the class path as target/android/r-classes;
// 4. writes com/android/tools/test_config.properties for Robolectric (binary resources).
// Outputs for a person: target/android/{classpath.txt,filter-report.txt,aapt-command.txt,constraint-bumps.txt}
import org.apache.maven.artifact.DefaultArtifact as MavenArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.graph.DependencyNode
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactResolutionException
import org.apache.maven.artifact.versioning.ComparableVersion
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

def t0 = System.currentTimeMillis()
def props = project.properties
def prop = { String k -> props.getProperty(k) ?: session.userProperties.getProperty(k) ?: System.getProperty(k) }
def base = project.basedir
def out = new File(project.build.directory, 'android'); out.mkdirs()
def ANDROID = 'http://schemas.android.com/apk/res/android'

// ---------------------------------------------------------------- 1. resolve android-deps.txt
def roots = []
new File(base, prop('android.deps') ?: 'android-deps.txt').eachLine { String line ->
    line = line.replaceAll('#.*', '').trim()
    if (!line) return
    line = line.replaceAll(/\$\{([^}]+)\}/) { all, k -> prop(k) ?: { throw new IllegalStateException("android-deps.txt: \${$k} undefined") }() }
    def parts = line.split(/\s+/)
    roots << new Dependency(new DefaultArtifact(parts[1]), parts[0])
}
def system = session.container.lookup(RepositorySystem)
def rs = new DefaultRepositorySystemSession(session.repositorySession)
rs.setDependencyGraphTransformer(null)        // keep the raw graph; we pick versions ourselves
def constraints = new HashMap()                // "g:a:v" -> managed deps (= Gradle constraints) of that POM
rs.setDependencyManager(new RecordingManager(session.repositorySession.dependencyManager, constraints))
def repos = project.remoteProjectRepositories
def typeReg = session.repositorySession.artifactTypeRegistry
def managed = (project.dependencyManagement?.dependencies ?: []).findAll { it.type != 'pom' }
        .collect { org.apache.maven.RepositoryUtils.toDependency(it, typeReg) }
def vs = [parseVersion: { String v -> new ComparableVersion(v) }]
def keyOf = { a -> a.groupId + ':' + a.artifactId + (a.classifier ? ':' + a.classifier : '') }

def best, chosen
def bumps = new LinkedHashMap()                // key -> Dependency raised by a constraint
for (int round = 0; ; round++) {
    def graph = system.collectDependencies(rs, new CollectRequest(roots + bumps.values(), managed, repos)).root
    best = [:]                                 // key -> highest version string anywhere in the raw graph
    def seen = Collections.newSetFromMap(new IdentityHashMap())
    def walk1
    walk1 = { DependencyNode n ->
        if (!seen.add(n)) return
        n.children.each { c ->
            def k = keyOf(c.artifact)
            if (!best[k] || vs.parseVersion(c.artifact.version) > vs.parseVersion(best[k])) best[k] = c.artifact.version
            walk1(c)
        }
    }
    walk1(graph)
    // walk again only through winning versions: reachable set in pre-order (dependents first) + scope
    chosen = new LinkedHashMap()               // key -> [artifact, scope]
    seen.clear()
    def walk2
    walk2 = { DependencyNode n, String inherited ->
        if (!seen.add(n)) return
        n.children.each { c ->
            def k = keyOf(c.artifact)
            if (c.artifact.version != best[k]) return
            // the raw graph keeps declared scopes: derive them (children of a test root are test)
            def scope = (inherited == 'test' || c.dependency.scope == 'test') ? 'test' : 'compile'
            def prev = chosen[k]
            if (!prev) chosen[k] = [c.artifact, scope]
            else if (scope == 'compile' && prev[1] == 'test') { chosen[k] = [prev[0], 'compile']; seen.remove(c) }  // revisit as compile
            walk2(c, scope)
        }
    }
    walk2(graph, null)
    // constraints (POM <dependencyManagement> of androidx/KMP modules) raise versions, as in Gradle
    boolean raised = false
    chosen.each { k, pair ->
        if (!k.startsWith('androidx.')) return   // other libraries' imported BOMs (maps-compose's compose BOM) raise nothing
        constraints["${k}:${pair[0].version}"]?.each { md ->
            // a constraint on a KMP root g:a also holds for its g:a-android / g:a-jvm artifact, which POMs name directly
            [keyOf(md.artifact), keyOf(md.artifact) + '-android', keyOf(md.artifact) + '-jvm'].findAll { chosen[it] }.each { mk ->
                def v = md.artifact.version
                if (vs.parseVersion(v) > vs.parseVersion(best[mk]) && (!bumps[mk] || vs.parseVersion(v) > vs.parseVersion(bumps[mk].artifact.version))) {
                    def ga = mk.split(':')
                    bumps[mk] = new Dependency(new DefaultArtifact(ga[0], ga[1], chosen[mk][0].classifier, chosen[mk][0].extension, v), chosen[mk][1]); raised = true
                }
            }
        }
    }
    if (!raised) break
    if (round > 8) throw new IllegalStateException("constraints do not settle: ${bumps.keySet()}")
}

// resolve files: declared extension first, then .aar (POMs often name an AAR without <type>aar</type>)
def resolveOne = { org.eclipse.aether.artifact.Artifact a ->
    for (ext in (a.extension == 'jar' ? ['jar', 'aar'] : [a.extension, 'jar'])) {
        try { return system.resolveArtifact(rs, new ArtifactRequest(new DefaultArtifact(a.groupId, a.artifactId, a.classifier, ext, a.version), repos, null)).artifact.file }
        catch (ArtifactResolutionException e) { }
    }
    throw new IllegalStateException("cannot resolve ${a} as jar or aar")
}

// ---------------------------------------------------------------- 2. AAR extraction + class path
def aarDir = new File(out, 'aars')
def hasClasses = { File jar -> new ZipFile(jar).withCloseable { z -> z.entries().find { it.name.endsWith('.class') } != null } }
def libs = new LinkedHashMap()      // key -> [key, packageName, resDir(raw), aarWorkDir]
def extractAar = { String key, File aar ->
    def dir = new File(aarDir, key.replace(':', '_') + '_' + aar.name.replaceAll(/\.aar$/, ''))
    def stamp = new File(dir, '.stamp')
    if (!stamp.exists() || stamp.text != "${aar.length()}:${aar.lastModified()}") {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(aar).withCloseable { z ->
            z.entries().each { e ->
                if (e.directory) return
                def n = e.name
                if (n == 'classes.jar' || n == 'AndroidManifest.xml' || n == 'R.txt' || n.startsWith('libs/') && n.endsWith('.jar')
                        || n.startsWith('res/') || n.startsWith('assets/')) {
                    def f = new File(dir, n); f.parentFile.mkdirs()
                    z.getInputStream(e).withCloseable { ins -> f.withOutputStream { it << ins } }
                }
            }
        }
        stamp.text = "${aar.length()}:${aar.lastModified()}"
    }
    def jars = []
    def cj = new File(dir, 'classes.jar')
    if (cj.exists() && hasClasses(cj)) jars << cj
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { jars << it }
    def mf = new File(dir, 'AndroidManifest.xml')
    def pkg = mf.exists() ? (mf.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null } : null
    def res = new File(dir, 'res')
    libs[key] = [key, pkg, res.isDirectory() && res.list().length > 0 ? res : null, dir]
    return jars
}

def jarHandler = new DefaultArtifactHandler('jar'); jarHandler.addedToClasspath = true; jarHandler.language = 'java'
def newArtifact = { String g, String a, String v, String scope, String cls, File f ->
    def ma = new MavenArtifact(g, a, v, scope, 'jar', cls ?: null, jarHandler); ma.file = f; ma
}
def result = new LinkedHashMap()                // key -> maven artifact (first one per key)
def extra = []                                  // libs/*.jar of AARs
def addJars = { String key, def art, List<File> jars ->
    // jars[0] replaces the artifact's own file; further jars (AAR libs/*.jar) are added with a classifier
    if (jars.isEmpty()) return
    def ma = newArtifact(art.groupId, art.artifactId, art.version, art.scope ?: 'compile', art.classifier, jars[0])
    result[key] = ma
    jars.drop(1).eachWithIndex { f, i -> extra << newArtifact(art.groupId, art.artifactId, art.version, ma.scope, 'aarlib' + i, f) }
}
// 2a. what Maven resolved itself (normal <dependencies>): swap AARs, keep the rest
project.artifacts.each { a ->
    def k = keyOf(a)
    if (a.type == 'aar') addJars(k, a, extractAar(k, a.file))
    else result[k] = a
}
// 2b. android-deps.txt graph: highest version wins against Maven's choice too
def vMaven = { k -> result[k] ? vs.parseVersion(result[k].version) : null }
chosen.each { k, pair ->
    def (art, scope) = pair
    if (result[k] && vMaven(k) >= vs.parseVersion(art.version)) {
        if (scope == 'compile' && result[k].scope == 'test') result[k].scope = 'compile'
        return
    }
    def f = resolveOne(art)
    def jars = f.name.endsWith('.aar') ? extractAar(k, f) : (f.name.endsWith('.jar') && hasClasses(f) ? [f] : [])
    result.remove(k)
    addJars(k, [groupId: art.groupId, artifactId: art.artifactId, version: art.version, scope: scope, classifier: art.classifier], jars)
}
def all = new LinkedHashSet(result.values()); all.addAll(extra)
project.setResolvedArtifacts(all)     // not setArtifacts(): Maven re-filters resolvedArtifacts for every mojo
new File(out, 'classpath.txt').text = all.collect { "${it.scope}\t${it.groupId}:${it.artifactId}:${it.version}${it.classifier ? ':' + it.classifier : ''}\t${it.file}" }.join('\n') + '\n'
new File(out, 'constraint-bumps.txt').text = bumps.values().collect { it.artifact.toString() }.join('\n') + '\n'
log.info("android: ${chosen.size()} artifacts from android-deps.txt, ${libs.size()} AARs, class path ${all.size()} entries")

// ---------------------------------------------------------------- 3. resources: filter + aapt
def fwRes = prop('android.frameworkRes')
def fwAttrs = new File(out, 'framework-attrs.txt')
if (!fwAttrs.exists()) {
    def dump = ['aapt', 'dump', 'resources', fwRes].execute().text
    fwAttrs.text = (dump =~ /spec resource 0x0101\w{4} android:attr\/(\w+): flags=0x40000000/).collect { it[1] }.join('\n')
}
def known = fwAttrs.readLines() as Set
def maxApi = (prop('android.aaptMaxApi') ?: '29') as int
def dbf = DocumentBuilderFactory.newInstance(); dbf.namespaceAware = true
def tf = TransformerFactory.newInstance()
def filtered = [dirs: 0, items: 0, attrs: 0, styleable: 0, redeclared: 0, ids: 0, macros: 0, macroRefs: 0, idRefs: 0, fractionDimens: 0,
                dirNames: new TreeSet(), attrNames: new TreeSet()]
def nodes = { org.w3c.dom.NodeList l -> (0..<l.length).collect { l.item(it) } }
def macros = null                                // @macro/name -> value (aapt2-only <macro>, inlined for aapt v1)
def allMacros = {
    if (macros == null) {
        macros = [:]
        (libs.values().collect { it[2] } + [new File(base, 'src/main/res')]).findAll { it?.isDirectory() }.each { r ->
            r.eachDirMatch(~/values.*/) { d -> d.eachFileMatch(~/.*\.xml/) { f ->
                def t = f.text
                if (t.contains('<macro')) (t =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { macros['@macro/' + it[1]] = it[2].trim() }
            } }
        }
    }
    macros
}
def expand = { String v -> def m = allMacros(); int guard = 0; while (v?.startsWith('@macro/') && m[v] != null && guard++ < 10) v = m[v]; v }
def fixXmlAttrs = { org.w3c.dom.Document doc ->     // layouts, drawables, colors, menus, xml/, the manifest
    boolean changed = false
    def walk
    walk = { org.w3c.dom.Node node ->
        if (node.nodeType == org.w3c.dom.Node.ELEMENT_NODE) {
            def attrs = node.attributes
            (0..<attrs.length).collect { attrs.item(it) }.each { at ->
                if (at.namespaceURI == ANDROID && !(at.localName in known)) { node.removeAttributeNode(at); filtered.attrs++; filtered.attrNames << at.localName; changed = true }
                else if (at.value.startsWith('@macro/')) { at.value = expand(at.value); filtered.macroRefs++; changed = true }
                else if (at.value.startsWith('@id/')) { at.value = '@+id/' + at.value.substring(4); filtered.idRefs++; changed = true }   // aapt v1: forward id references
            }
        }
        nodes(node.childNodes).each { walk(it) }
    }
    walk(doc.documentElement)
    changed
}
def writeXml = { org.w3c.dom.Document doc, File o ->
    def tr = tf.newTransformer(); tr.setOutputProperty(OutputKeys.ENCODING, 'UTF-8')
    def sw = new StringWriter(); tr.transform(new DOMSource(doc), new StreamResult(sw))
    if (!o.exists() || o.text != sw.toString()) o.setText(sw.toString(), 'UTF-8')
}
def filterRes = { File src, File dst ->            // copy res/ dropping what aapt v1 (API 29) cannot link
    dst.deleteDir()
    src.eachDir { d ->
        def api = d.name.split('-').find { it ==~ /v\d+/ }?.substring(1)?.toInteger()
        if (api && api > maxApi) { filtered.dirs++; filtered.dirNames << d.name; return }
        def dd = new File(dst, d.name); dd.mkdirs()
        d.eachFile { f ->
            def o = new File(dd, f.name)
            if (!f.name.endsWith('.xml')) { o.bytes = f.bytes; return }
            def text = f.text
            def doc = dbf.newDocumentBuilder().parse(f)
            boolean changed = false
            def unknown = { String n -> n.startsWith('android:') && !(n.substring(8) in known) }   // framework attr newer than API 29
            if (d.name.startsWith('values')) {
                def res = doc.documentElement
                nodes(res.childNodes).findAll { it.nodeType == org.w3c.dom.Node.ELEMENT_NODE }.each { el ->
                    if (el.nodeName == 'macro') { res.removeChild(el); filtered.macros++; changed = true }
                    else if (el.nodeName == 'dimen' && el.textContent.trim() ==~ /-?[0-9.]+%p?/) {   // <dimen>30%</dimen>: aapt v1 wants an explicit format
                        def it2 = doc.createElement('item'); it2.setAttribute('type', 'dimen'); it2.setAttribute('format', 'fraction')
                        it2.setAttribute('name', el.getAttribute('name')); it2.textContent = el.textContent.trim()
                        res.replaceChild(it2, el); filtered.fractionDimens++; changed = true
                    }
                    else if (el.nodeName == 'id') {            // <id name=x/> -> <item type="id" name=x/>
                        def it2 = doc.createElement('item'); it2.setAttribute('type', 'id'); it2.setAttribute('name', el.getAttribute('name'))
                        res.replaceChild(it2, el); filtered.ids++; changed = true
                    }
                }
                nodes(doc.getElementsByTagName('item')).findAll { it.parentNode.nodeName == 'style' }.each { it ->
                    if (unknown(it.getAttribute('name'))) { it.parentNode.removeChild(it); filtered.items++; filtered.attrNames << it.getAttribute('name').substring(8); changed = true }
                }
                nodes(doc.getElementsByTagName('attr')).findAll { it.parentNode.nodeName == 'declare-styleable' }.each { it ->
                    def n = it.getAttribute('name')
                    if (unknown(n)) {
                        // keep the R.styleable field that library code reads (Foo_android_bar) via a local attr "android_bar"
                        it.setAttribute('name', 'android_' + n.substring(8)); it.setAttribute('format', 'reference|string|integer|boolean|color|float|dimension|fraction')
                        nodes(it.childNodes).each { c -> it.removeChild(c) }
                        filtered.styleable++; filtered.attrNames << n.substring(8); changed = true
                    } else if (n.startsWith('android:') && (it.hasAttribute('format') || it.hasChildNodes())) {
                        it.removeAttribute('format'); nodes(it.childNodes).each { c -> it.removeChild(c) }   // re-declared framework attr
                        filtered.redeclared++; changed = true
                    }
                }
                if (text.contains('@macro/')) nodes(doc.getElementsByTagName('*')).each { el ->
                    nodes(el.childNodes).findAll { it.nodeType == org.w3c.dom.Node.TEXT_NODE && it.nodeValue.trim().startsWith('@macro/') }.each {
                        it.nodeValue = expand(it.nodeValue.trim()); filtered.macroRefs++; changed = true
                    }
                }
            } else if (fixXmlAttrs(doc)) changed = true
            if (changed) writeXml(doc, o) else o.bytes = f.bytes
        }
    }
}

// app manifest: package= (namespace) added if missing, attributes unknown to API 29 dropped (aapt v1 rejects them)
def ns = prop('android.namespace')
def manifest = new File(out, 'AndroidManifest.xml')
def mdoc = dbf.newDocumentBuilder().parse(new File(base, 'src/main/AndroidManifest.xml'))
if (!mdoc.documentElement.getAttribute('package')) mdoc.documentElement.setAttribute('package', ns)
fixXmlAttrs(mdoc)
writeXml(mdoc, manifest)

def resDirs = []
def appRes = new File(base, 'src/main/res')
def appResOut = new File(out, 'res/app')
def newest = { File d -> long m = d.lastModified(); d.eachFileRecurse { m = Math.max(m, it.lastModified()) }; m }
if (appRes.isDirectory()) {
    def st = new File(out, 'res/app.stamp')
    def key = "${newest(appRes)}:${appRes.list().length}"
    if (!st.exists() || st.text != key || !appResOut.exists()) { filterRes(appRes, appResOut); st.parentFile.mkdirs(); st.text = key }
    resDirs << appResOut
}
def libPkgs = new LinkedHashSet()
def libOrder = (chosen.keySet().findAll { libs[it] } + libs.keySet()).unique()
libOrder.collect { libs[it] }.each { lib ->
    def (k, pkg, res, dir) = lib
    if (pkg && pkg != ns) libPkgs << pkg
    if (!res) return
    def fres = new File(dir, 'res-filtered')
    def st = new File(dir, '.res-filtered-stamp')
    if (!st.exists() || st.text != "v5:${maxApi}") {
        filtered.each { fk, fv -> if (fv instanceof Number) filtered[fk] = 0 else fv.clear() }
        filterRes(res, fres); st.text = "v5:${maxApi}"
        new File(dir, 'filter-report.txt').text = filtered.toString() + '\n'
    }
    resDirs << fres
}
def gen = new File(out, 'gen'); def apk = new File(out, 'resources.ap_'); def rClasses = new File(out, 'r-classes')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path, '-I', fwRes,
           '-J', gen.path, '--output-text-symbols', gen.path, '-F', apk.path] + resDirs.collectMany { ['-S', it.path] }
// the app's own module R packages (android.extraPackages, colon-separated) each get a copy of the app R
if (prop('android.extraPackages')) cmd += ['--extra-packages', prop('android.extraPackages').replaceAll(/\s+/, '')]
def cmdStamp = new File(out, 'aapt.stamp')
new File(out, 'filter-report.txt').text = libOrder.collect { libs[it] }.findAll { new File(it[3], 'filter-report.txt').exists() }
        .collect { it[0] + ' ' + new File(it[3], 'filter-report.txt').text.trim() }.findAll { !it.contains('dirs:0, items:0, attrs:0, styleable:0, redeclared:0, ids:0, macros:0, macroRefs:0, idRefs:0, fractionDimens:0') }.join('\n') + '\n'
def cmdKey = cmd.join(' ') + '|' + manifest.lastModified() + '|' + resDirs.collect { it.lastModified() }.join(',') + '|' + libPkgs.join(',')
if (!cmdStamp.exists() || cmdStamp.text != cmdKey || !apk.exists() || !rClasses.exists()) {
    gen.deleteDir(); gen.mkdirs(); rClasses.deleteDir(); rClasses.mkdirs()
    new File(out, 'aapt-command.txt').text = cmd.join(' \\\n  ')
    def p = cmd.execute(); def err = new StringBuffer(); p.consumeProcessErrorStream(err); p.inputStream.text; p.waitFor()
    if (p.exitValue() != 0) throw new IllegalStateException("aapt failed (${p.exitValue()}), see target/android/aapt-command.txt:\n" + err.toString().take(20000))
    // R of each library package: only the symbols of its own R.txt, with the app's ids (what AGP does);
    // symbols aapt did not produce (defined only in dropped -v30+ folders) get 0 / {} so library code still links
    def appR = [:]
    new File(gen, 'R.txt').eachLine { l -> def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/; if (m) appR[m[0][2] + '/' + m[0][3]] = [m[0][1], m[0][4]] }
    int missing = 0
    libs.values().findAll { it[1] && it[1] != ns && new File(it[3], 'R.txt').exists() }.each { lib ->
        def byType = new TreeMap()
        new File(lib[3], 'R.txt').eachLine { l ->
            def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) /
            if (!m) return
            def (kind, type, name) = [m[0][1], m[0][2], m[0][3]]
            def v = appR[type + '/' + name]
            if (!v) { missing++; v = [kind, kind == 'int' ? '0' : '{ }'] }
            byType.computeIfAbsent(type) { new StringBuilder() }.append("    public static ${v[0]} ${name} = ${v[1]};\n")
        }
        def f = new File(gen, lib[1].replace('.', '/') + '/R.java'); f.parentFile.mkdirs()
        f.text = "package ${lib[1]};\n\npublic final class R {\n" + byType.collect { t, body -> "  public static final class ${t} {\n${body}  }\n" }.join('') + "}\n"
    }
    // compile all R classes once here (cached with the aapt run); they go on the class path as a directory
    def javac = javax.tools.ToolProvider.systemJavaCompiler
    def fm = javac.getStandardFileManager(null, null, java.nio.charset.StandardCharsets.UTF_8)
    def sources = []; gen.eachFileRecurse { if (it.name == 'R.java') sources << it }
    def diag = new StringWriter()
    if (!javac.getTask(diag, fm, null, ['-d', rClasses.path, '--release', '17', '-nowarn', '-encoding', 'UTF-8'], null, fm.getJavaFileObjectsFromFiles(sources)).call())
        throw new IllegalStateException("compiling R classes failed:\n" + diag.toString().take(20000))
    fm.close()
    cmdStamp.text = cmdKey
    log.info("android: aapt linked ${resDirs.size()} res folders; R for ${sources.size()} packages (${missing} library symbols absent -> 0); see target/android/filter-report.txt")
}
def rArt = newArtifact(ns, 'R', '0', 'compile', null, rClasses)
all.add(rArt); project.setResolvedArtifacts(all)

// merged assets: library assets, then the app's own on top
def assets = new File(out, 'assets'); assets.deleteDir(); assets.mkdirs()
(libs.values().collect { new File(it[3], 'assets') } + [new File(base, 'src/main/assets')]).findAll { it.isDirectory() }.each { a ->
    a.eachFileRecurse { f -> if (f.file) { def o = new File(assets, a.toPath().relativize(f.toPath()).toString()); o.parentFile.mkdirs(); o.bytes = f.bytes } }
}

// ---------------------------------------------------------------- 4. Robolectric test config
def cfgDir = new File(out, 'test-config'); def cfg = new File(cfgDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def p = new Properties()
p['android_merged_manifest'] = manifest.absolutePath
p['android_resource_apk'] = apk.absolutePath
p['android_merged_assets'] = assets.absolutePath
p['android_custom_package'] = ns
def sw = new StringWriter(); p.store(sw, null)
def body = sw.toString().readLines().findAll { !it.startsWith('#') }.sort().join('\n') + '\n'
if (!cfg.exists() || cfg.text != body) cfg.text = body
project.addTestResource(new Resource(directory: cfgDir.path))
log.info("android: done in ${System.currentTimeMillis() - t0} ms")

/** Passes everything to Maven's own DependencyManager, and records each POM's managed dependencies. */
class RecordingManager implements org.eclipse.aether.collection.DependencyManager {
    final org.eclipse.aether.collection.DependencyManager d; final Map rec
    RecordingManager(org.eclipse.aether.collection.DependencyManager d, Map rec) { this.d = d; this.rec = rec }
    org.eclipse.aether.collection.DependencyManagement manageDependency(Dependency dep) { d.manageDependency(dep) }
    org.eclipse.aether.collection.DependencyManager deriveChildManager(org.eclipse.aether.collection.DependencyCollectionContext ctx) {
        def a = ctx.dependency?.artifact
        if (a && ctx.managedDependencies) rec.putIfAbsent(a.groupId + ':' + a.artifactId + (a.classifier ? ':' + a.classifier : '') + ':' + a.version, ctx.managedDependencies)
        new RecordingManager(d.deriveChildManager(ctx), rec)
    }
    boolean equals(Object o) { o instanceof RecordingManager && o.d == d }
    int hashCode() { d.hashCode() }
}
