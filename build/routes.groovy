// Runs at Maven's process-classes phase (gmavenplus): what ARouter's register plugin does in the
// app's Android build. ARouter finds its generated route tables by scanning the APK's dex files,
// which a JVM build has none of; its LogisticsCenter.loadRouterMap() is left empty for the plugin
// to fill with one register(className) call per table. This writes that filled LogisticsCenter
// into target/classes, ahead of the library's own copy on every class path.
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.Opcodes
import org.objectweb.asm.tree.ClassNode
import org.objectweb.asm.tree.InsnList
import org.objectweb.asm.tree.LdcInsnNode
import org.objectweb.asm.tree.MethodInsnNode
import java.util.zip.ZipFile

def classes = new File(project.build.outputDirectory)
def routes = new File(classes, 'com/alibaba/android/arouter/routes')
def tables = (routes.listFiles() ?: []).collect { it.name }
        .findAll { it ==~ /ARouter\$\$(Root|Providers|Interceptors)\$\$\w+\.class/ }
        .collect { 'com.alibaba.android.arouter.routes.' + (it - '.class') }.sort()

def jar = project.artifacts.find { it.artifactId == 'arouter-api' }.file
def entry = 'com/alibaba/android/arouter/core/LogisticsCenter.class'
byte[] original = new ZipFile(jar).withCloseable { zip -> zip.getInputStream(zip.getEntry(entry)).bytes }
// The plugin registers the library's own tables too (its autowired and interceptor services).
tables = (tables + new ZipFile(jar).withCloseable { zip ->
    zip.entries().collect { it.name }
            .findAll { it ==~ /com\/alibaba\/android\/arouter\/routes\/ARouter\$\$(Root|Providers|Interceptors)\$\$\w+\.class/ }
            .collect { (it - '.class').replace('/', '.') }
}).sort()

def node = new ClassNode()
new ClassReader(original).accept(node, 0)
def method = node.methods.find { it.name == 'loadRouterMap' }
def ret = method.instructions.toArray().find { it.opcode == Opcodes.RETURN }
def calls = new InsnList()
tables.each { table ->
    calls.add(new LdcInsnNode(table))
    calls.add(new MethodInsnNode(Opcodes.INVOKESTATIC, 'com/alibaba/android/arouter/core/LogisticsCenter',
            'register', '(Ljava/lang/String;)V', false))
}
method.instructions.insertBefore(ret, calls)
def writer = new ClassWriter(ClassWriter.COMPUTE_MAXS)
node.accept(writer)

def out = new File(classes, entry)
out.parentFile.mkdirs()
out.bytes = writer.toByteArray()
log.info("ARouter route tables registered: " + tables)
