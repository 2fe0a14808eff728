// Runs at Maven's initialize phase (gmavenplus): the build's own preparation.
// 1. Each AAR dependency: its classes.jar is extracted under target/aar and handed to Maven in the
//    AAR's place, so the compilers and the tests see its classes; its res/ and package are kept
//    for aapt. What Jetifier does in the app's Android build is done here too: a library built
//    against the old support library (android.support.*) gets its references moved to androidx.
// 2. The files named by sources.list are copied from src/main/java (or, for a line that starts
//    with stubs/, from stubs/) to target/build-src, the one source root of kotlinc and javac.
// 3. aapt links src/main/res with the AARs' resources and writes R for every R package into
//    target/build-src, and the resource package that Robolectric loads into target/app.apk.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper
import java.nio.file.*
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aarDir = new File(target, 'aar')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def resDirs = []

// Jetifier's moves for the support classes that the jetified libraries name.
def jetified = ['dagger-android-support', 'arouter-api'] as Set
def supportToAndroidx = ['android/support/v4/app/ActivityCompat': 'androidx/core/app/ActivityCompat',
                         'android/support/v4/app/ActivityOptionsCompat': 'androidx/core/app/ActivityOptionsCompat',
                         'android/support/v4/app/': 'androidx/fragment/app/',
                         'android/support/v7/app/': 'androidx/appcompat/app/',
                         'android/support/annotation/': 'androidx/annotation/']
def jetify = { File jar ->
    def remapper = new Remapper() {
        String map(String name) {
            def from = supportToAndroidx.keySet().find { name.startsWith(it) }
            return from ? supportToAndroidx[from] + name.substring(from.length()) : name
        }
        // Class names in strings too (a processor's constants), in their dotted form.
        Object mapValue(Object value) {
            if (value instanceof String && value.startsWith('android.support.')) {
                return map(value.replace('.', '/')).replace('/', '.')
            }
            return super.mapValue(value)
        }
    }
    def entries = [:]
    new ZipFile(jar).withCloseable { zip ->
        zip.entries().each { e ->
            if (e.directory) return
            byte[] bytes = zip.getInputStream(e).bytes
            if (e.name.endsWith('.class')) {
                def writer = new ClassWriter(0)
                new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0)
                bytes = writer.toByteArray()
            }
            entries[e.name] = bytes
        }
    }
    new java.util.zip.ZipOutputStream(new FileOutputStream(jar)).withCloseable { zos ->
        entries.each { name, bytes ->
            zos.putNextEntry(new java.util.zip.ZipEntry(name))
            zos.write(bytes)
            zos.closeEntry()
        }
    }
}
def packages = [] as LinkedHashSet

project.artifacts.findAll { it.type == 'aar' }.sort { it.artifactId }.each { a ->
    def dir = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.version}")
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists() || classes.lastModified() < a.file.lastModified()) {
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.directory) return
                if (e.name == 'classes.jar' || e.name == 'AndroidManifest.xml' || e.name.startsWith('res/')) {
                    def out = new File(dir, e.name)
                    out.parentFile.mkdirs()
                    out.withOutputStream { os -> os << zip.getInputStream(e) }
                }
            }
        }
        if (!classes.exists()) {
            new java.util.zip.ZipOutputStream(new FileOutputStream(classes)).close()
        }
        if (jetified.contains(a.artifactId)) jetify(classes)
    }
    a.file = classes
    a.artifactHandler = jarHandler
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) resDirs << res
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) {
        def m = (manifest.text =~ /package="([^"]+)"/)
        if (m.find()) packages << m.group(1)
    }
}

// ARouter's route processor, as Jetifier leaves it in the app's Android build: its support
// Fragment is androidx's, so @Route takes the app's fragments. kapt loads it from this jar.
def processor = pluginArtifacts.find { it.artifactId == 'arouter-compiler' }.file
def jetifiedProcessor = new File(target, 'arouter-compiler-jetified.jar')
if (!jetifiedProcessor.exists() || jetifiedProcessor.lastModified() < processor.lastModified()) {
    target.mkdirs()
    Files.copy(processor.toPath(), jetifiedProcessor.toPath(), StandardCopyOption.REPLACE_EXISTING)
    jetify(jetifiedProcessor)
}

// The class path, for tools run beside the build.
new File(target, 'classpath.txt').text = project.artifacts.collect { it.file.path }.join(File.pathSeparator)

// The include list: one path a line, a file or a folder under src/main/java ('#' starts a comment).
// Each build compiles anew: classes from an earlier list would be seen by kotlinc as binaries.
def src = new File(base, 'src/main/java')
def out = new File(target, 'build-src')
if (out.exists()) out.deleteDir()
out.mkdirs()
new File(project.build.outputDirectory).deleteDir()
new File(session.userProperties['sources.list'] ?: project.properties['sources.list']).eachLine { line ->
    def p = line.replaceAll(/#.*/, '').trim()
    if (!p) return
    def from = p.startsWith('stubs/') ? new File(base, 'stubs') : src
    def f = new File(from, p.startsWith('stubs/') ? p.substring(6) : p)
    if (!f.exists()) throw new IllegalStateException("sources.list names a missing path: " + p)
    def files = f.isDirectory() ? Files.walk(f.toPath()).filter { Files.isRegularFile(it) }.collect { it.toFile() } : [f]
    files.findAll { it.name.endsWith('.java') || it.name.endsWith('.kt') }.each { file ->
        def to = new File(out, from.toPath().relativize(file.toPath()).toString())
        to.parentFile.mkdirs()
        Files.copy(file.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES)
    }
}

// Every R package that the copied code imports gets an R with the same ids.
out.eachFileRecurse { f ->
    if (f.name.endsWith('.java') || f.name.endsWith('.kt')) {
        (f.text =~ /(?m)^import\s+([\w.]+)\.R(?:\.\w+)*;?\s*$/).each { packages << it[1] }
        (f.text =~ /(?<![\w.])((?:[a-z]\w*\.)+[a-z]\w*)\.R\.(?:anim|array|attr|bool|color|dimen|drawable|id|integer|layout|mipmap|raw|string|style|styleable|xml)\b/).each { packages << it[1] }
    }
}
def appPackage = (new File(base, 'src/main/AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
packages.remove(appPackage)

def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', out.path,
        '-F', new File(target, 'app.apk').path]
if (packages) cmd += ['--extra-packages', packages.join(':')]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + err)
